/*
 * Exercises the personal screens end to end against the test server: tests start activities
 * through start, act on views found by id or by their visible text, and wait with waitFor for
 * network callbacks before asserting. Results are checked in three places: on-screen text, the
 * toasts and dialogs recorded by Robolectric shadows, and what the server itself returns when api
 * posts a request straight to ExConstant.URL. Login state lives in the APPInit singleton, which
 * setUp and tearDown both clear; loginSeeded skips the login screen by installing the seeded
 * token. sendCode reads SMS codes back from the server, and pickImage hands a gallery result to a
 * screen.
 */
package com.welmenia.goldpanda.personal;

import static android.os.Looper.getMainLooper;
import static com.welmenia.goldpanda.activities.ItemScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.base.ExConstant;
import com.welmenia.goldpanda.bean.LoginInfo;
import com.welmenia.goldpanda.main.activity.MainActivity;
import com.welmenia.goldpanda.main.activity.WebViewActivity;
import com.welmenia.goldpanda.net.APIUserClient;
import com.welmenia.goldpanda.personal.activity.BindOtherActivity;
import com.welmenia.goldpanda.personal.activity.EditPasswordActivity;
import com.welmenia.goldpanda.personal.activity.EditUserInfoActivity;
import com.welmenia.goldpanda.personal.activity.MyCollectActivity;
import com.welmenia.goldpanda.personal.activity.MyHistoryActivity;
import com.welmenia.goldpanda.personal.activity.MyMsgActivity;
import com.welmenia.goldpanda.personal.activity.MySettingActivity;
import com.welmenia.goldpanda.personal.activity.MySuggestActivity;
import com.welmenia.goldpanda.personal.activity.MySuggestAddActivity;
import com.welmenia.goldpanda.personal.activity.MySuggestDetailsActivity;
import com.welmenia.goldpanda.personal.activity.UserLoginActivity;
import com.welmenia.goldpanda.personal.activity.UserSMSCodeActivity;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.view.ErrorDilaog;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * The 我 tab and the screens under personal/, against the stand-in server's records: user
 * 13800000001 / 12345678 (熊猫读者, token b-seed-token, QQ bound) with one favourite (post 2), one history
 * row (post 1), one feedback thread and one message.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * The seeded account's phone and password from the server's records, used for password logins
     * and password resets.
     */
    private static final String SEEDED_PHONE = "13800000001";
    private static final String SEEDED_PASSWORD = "12345678";

    /**
     * Kept so sendCode can ask the server which code it sent to a phone.
     */
    private StandInServer server;
    /**
     * Each controller built by start, so tearDown can destroy every activity still alive.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.startForTests();
        // Resets the server's records, so every test begins from the seeded data whatever an
        // earlier test changed.
        server.reset();
        // a login or an error dialog left by an earlier test class must not carry over
        APPInit.get().clearLogInInfo();
        ErrorDilaog.setIsShowDilaog(false);
        // Camera and storage are granted before each test, so the avatar and feedback image flows
        // reach their action sheet without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> c : started) {
            // Already-destroyed activities are skipped, so the lifecycle is never replayed on one
            // a test finished itself.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Clears the error-dialog flag and the login again after the test, as setUp does before
        // it, so neither outlives this class.
        ErrorDilaog.setIsShowDilaog(false);
        APPInit.get().clearLogInInfo();
    }

    // ---- account ----

    @Test
    public void passwordLoginShowsNicknameOnMeTabAndSurvivesRestart() throws Exception {
        ActivityController<MainActivity> mainController = start(MainActivity.class, null);
        MainActivity main = mainController.get();
        ((ViewGroup) main.findViewById(R.id.activity_main_tablayout)).getChildAt(2).performClick();
        // The me page's views appear only after the tab click, so the lookup waits for them.
        waitFor(() -> main.findViewById(R.id.person_my_nike) != null);
        // The logged-out label, which opens the login screen when clicked.
        assertEquals("点击登录", text(main, R.id.person_my_nike));

        main.findViewById(R.id.person_my_nike).performClick();
        Intent next = nextStarted(main, UserLoginActivity.class);
        // Main is paused while login is in front, so the later resume is the point where it reads
        // the login again.
        mainController.pause();
        UserLoginActivity login = start(UserLoginActivity.class, next).get();
        login(login, SEEDED_PHONE, SEEDED_PASSWORD);
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        mainController.resume();
        // After the resume the me page takes the nickname from the new login; the server's answer
        // may come later, hence the wait.
        waitFor(() -> "熊猫读者".equals(text(main, R.id.person_my_nike)));

        // a restart builds APPInit again from the saved preferences
        for (Class<?> singleton : new Class<?>[]{APPInit.class, KPicassoUtils.class}) {
            // Nulling each singleton's INSTANCE field through reflection makes the next get build
            // a fresh object, as a process restart would.
            Field instance = singleton.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // init rebuilds APPInit from the saved preferences, so the isLogin check below proves the
        // login was persisted and not just held in memory.
        APPInit.get().init(RuntimeEnvironment.getApplication(), ExConstant.APP_KEY, false);
        assertTrue(APPInit.get().isLogin());
        assertEquals("熊猫读者", APPInit.get().getUser().getNickname());

        // 关于我们 opens the page app/about/info names
        main.findViewById(R.id.person_about_us).performClick();
        AtomicReference<Intent> about = new AtomicReference<>();
        // Started activities are drained one by one, and the intent is kept only when it is a
        // WebViewActivity, so any other screen started first is skipped.
        waitFor(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && i.getComponent() != null && WebViewActivity.class.getName().equals(i.getComponent().getClassName())) {
                about.set(i);
            }
            return about.get() != null;
        });
        // The URL is matched anywhere in the extras' string form, so the test does not depend on
        // the extra's key.
        assertTrue(about.get().getExtras().toString().contains("http://files.example:2225/app-newmedia/about.html"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        UserLoginActivity login = start(UserLoginActivity.class, null).get();
        login(login, SEEDED_PHONE, "wrong-password");
        // A refused login shows the server's message in a dialog; the screen stays open and no
        // login is stored.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().contains("用户名或密码错误"));
        assertFalse(APPInit.get().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void thirdPartyLoginOffersPhoneBindingOnMain() throws Exception {
        // Main is started first, so the bind-phone dialog that follows a third-party login has a
        // screen to appear on.
        MainActivity main = start(MainActivity.class, null).get();
        UserLoginActivity login = start(UserLoginActivity.class, null).get();
        // The third-party login finishes without a phone, which is why is_verify_phone reads "0"
        // below.
        login.findViewById(R.id.label_qq).performClick();
        waitFor(login::isFinishing);
        assertTrue(APPInit.get().isLogin());
        assertEquals("0", APPInit.get().getUser().getIs_verify_phone());

        // the dialog on MainActivity leads to binding a phone
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains(main.getString(R.string.do_bind_phone)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = nextStarted(main, UserSMSCodeActivity.class);
        // The action extra tells the SMS screen what to do; these tests use bind, regist and
        // findpwd.
        assertEquals("bind", next.getStringExtra("action"));
        UserSMSCodeActivity sms = start(UserSMSCodeActivity.class, next).get();
        String phone = "13700000007";
        String code = sendCode(sms, phone);
        setText(sms, R.id.vcode, code);
        sms.findViewById(R.id.nextStepReg).performClick();
        waitFor(sms::isFinishing);
        assertEquals("1", APPInit.get().getUser().getIs_verify_phone());
        // The server's own user record must carry the new phone, not only the app's copy.
        assertEquals(phone, api("auth", "sso", "info").getString("phone"));
    }

    @Test
    public void registerWithTheSentCodeCreatesUserThatCanLogIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSMSCodeActivity.class);
        // The regist action makes the SMS screen go on to EditPasswordActivity once the code is
        // accepted.
        intent.putExtra("action", "regist");
        UserSMSCodeActivity sms = start(UserSMSCodeActivity.class, intent).get();
        String phone = "13900000009";
        setText(sms, R.id.vcode, sendCode(sms, phone));
        sms.findViewById(R.id.nextStepReg).performClick();
        waitFor(sms::isFinishing);

        // Any other screens the SMS screen started are skipped until EditPasswordActivity is
        // found.
        Intent next = nextStarted(sms, EditPasswordActivity.class);
        EditPasswordActivity edit = start(EditPasswordActivity.class, next).get();
        setText(edit, R.id.reg_edit_nike, "新读者");
        setText(edit, R.id.newPwd, "secret66");
        setText(edit, R.id.surePwd, "secret66");
        edit.findViewById(R.id.done).performClick();
        waitFor(edit::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        UserLoginActivity login = start(UserLoginActivity.class, null).get();
        // The new account logs in with the password chosen above, which shows that the
        // registration was stored on the server.
        login(login, phone, "secret66");
        waitFor(login::isFinishing);
        assertEquals("新读者", APPInit.get().getUser().getNickname());
    }

    @Test
    public void refusedRegistrationShowsTheRefusal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPasswordActivity.class);
        intent.putExtra("action", "regist");
        intent.putExtra("phone", "13900000008");
        // A code that is not the one the server sent, so the server refuses the registration.
        intent.putExtra("check_code", "not-the-server-code");
        EditPasswordActivity edit = start(EditPasswordActivity.class, intent).get();
        setText(edit, R.id.reg_edit_nike, "新读者");
        setText(edit, R.id.newPwd, "secret66");
        setText(edit, R.id.surePwd, "secret66");
        edit.findViewById(R.id.done).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().contains("验证码校验失败"));
        assertFalse(edit.isFinishing());
        // No toast appears at all, so the success path never ran.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findPasswordSetsTheNewPassword() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSMSCodeActivity.class);
        // The findpwd action sends the SMS screen on to setting a new password for an existing
        // phone.
        intent.putExtra("action", "findpwd");
        UserSMSCodeActivity sms = start(UserSMSCodeActivity.class, intent).get();
        setText(sms, R.id.vcode, sendCode(sms, SEEDED_PHONE));
        sms.findViewById(R.id.nextStepReg).performClick();
        waitFor(sms::isFinishing);

        EditPasswordActivity edit = start(EditPasswordActivity.class, nextStarted(sms, EditPasswordActivity.class)).get();
        setText(edit, R.id.newPwd, "another7");
        setText(edit, R.id.surePwd, "another7");
        edit.findViewById(R.id.done).performClick();
        waitFor(edit::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        UserLoginActivity login = start(UserLoginActivity.class, null).get();
        // The seeded phone now logs in with the new password only.
        login(login, SEEDED_PHONE, "another7");
        waitFor(login::isFinishing);
    }

    @Test
    public void logoutFromSettings() throws Exception {
        // The settings row reads as logout only while logged in.
        loginSeeded();
        MySettingActivity settings = start(MySettingActivity.class, null).get();
        assertEquals("退出登录", text(settings, R.id.person_my_setting_login));
        settings.findViewById(R.id.person_my_setting_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog ends the session and closes settings.
        waitFor(settings::isFinishing);
        assertFalse(APPInit.get().isLogin());
        // After logout api falls back to the seeded token, and the server answers with err_code
        // 1000 instead of user info, so the session has ended on the server too.
        assertEquals(1000, api("auth", "sso", "info").getIntValue("err_code"));
    }

    @Test
    public void nightRowTurnsNightModeOn() throws Exception {
        // A single tap on the night row, then a fresh settings screen, shows the mode was stored
        // and not only toggled on screen.
        start(MySettingActivity.class, null).get().findViewById(R.id.person_my_setting_night).performClick();
        MySettingActivity again = start(MySettingActivity.class, null).get();
        assertTrue(((CheckBox) again.findViewById(R.id.person_my_setting_witch_night)).isChecked());
    }

    @Test
    public void cacheSizeLabelRounds() {
        // Worked sizes: 1023 bytes shows as 0K, 2048 as 2.00K, 1.5 × 1024 × 1024 as 1.50MB and 3 ×
        // 1024³ as 3.00GB, so whole units get two decimals.
        assertEquals("0K", MySettingActivity.getFormatSize(1023));
        assertEquals("2.00K", MySettingActivity.getFormatSize(2048));
        assertEquals("1.50MB", MySettingActivity.getFormatSize(1.5 * 1024 * 1024));
        assertEquals("3.00GB", MySettingActivity.getFormatSize(3.0 * 1024 * 1024 * 1024));
    }

    // ---- profile ----

    @Test
    public void avatarUploadEndsWithNewImageUrlOnProfile() throws Exception {
        loginSeeded();
        EditUserInfoActivity edit = start(EditUserInfoActivity.class, null).get();
        // The avatar row opens an action sheet; pickImage picks the gallery item and returns a
        // picked file.
        edit.findViewById(R.id.linear_avatar).performClick();
        pickImage(edit, "从相册选择");
        // String.valueOf turns a null headimg into text, so the poll does not throw before the
        // upload ends; an uploaded image's URL holds /uploads/.
        waitFor(() -> String.valueOf(APPInit.get().getUser().getHeadimg()).contains("/uploads/"));
        String url = APPInit.get().getUser().getHeadimg();
        // The app's copy and the server's record must carry the same new URL.
        assertEquals(url, api("auth", "sso", "info").getString("headimg"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameEditSavesOnServer() throws Exception {
        loginSeeded();
        EditUserInfoActivity edit = start(EditUserInfoActivity.class, null).get();
        edit.findViewById(R.id.linear_nickname).performClick();
        // The nickname row opens an input dialog, the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.commentET)).setText("竹林读者");
        dialog.findViewById(R.id.commentBtn).performClick();
        // The new name shows on the profile only after the server accepts it, so the test waits
        // for it.
        waitFor(() -> "竹林读者".equals(text(edit, R.id.user_nick_name)));
        assertEquals("竹林读者", api("auth", "sso", "info").getString("nickname"));
    }

    @Test
    public void bindOtherUnbindsAndBindsQQ() throws Exception {
        loginSeeded();
        BindOtherActivity bind = start(BindOtherActivity.class, null).get();
        // The seeded account has one account bound and the other not, so the two rows start with
        // opposite labels.
        waitFor(() -> "解除绑定".equals(text(bind, R.id.user_bind_qq)));
        assertEquals("去绑定", text(bind, R.id.user_bind_weibo));

        bind.findViewById(R.id.linear_bind_qq).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed unbind the row offers binding again.
        waitFor(() -> "去绑定".equals(text(bind, R.id.user_bind_qq)));

        // A second tap binds again, and the row goes back to the unbind label.
        bind.findViewById(R.id.linear_bind_qq).performClick();
        waitFor(() -> "解除绑定".equals(text(bind, R.id.user_bind_qq)));
    }

    // ---- lists ----

    @Test
    public void favouriteAddedElsewhereIsListedAndDeleted() throws Exception {
        loginSeeded();
        AtomicReference<Boolean> added = new AtomicReference<>();
        // The favourite is added through the API client, outside this screen, so the list must
        // load it from the server.
        APIUserClient.get().addFavorite(RuntimeEnvironment.getApplication(), "post", "9", new KCallback.KNetCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                added.set(true);
            }
        });
        // The flag is set only in onSuccess; the wait ends once the server has stored the
        // favourite.
        waitFor(() -> added.get() != null);

        MyCollectActivity collect = start(MyCollectActivity.class, null).get();
        View root = collect.getWindow().getDecorView();
        // Both the new favourite and the seeded one must be listed before any edit.
        waitFor(() -> viewWithText(root, "雪中的熊猫") != null && viewWithText(root, "冬季出行提示") != null);

        // The edit button switches the list into edit mode, where each row shows a checkbox.
        viewWithText(root, "编辑").performClick();
        View row = viewWithText(root, "雪中的熊猫");
        // Climbs from the title to the first ancestor that holds a checkbox, which is that row's
        // box.
        while (findCheckBox(row) == null) {
            row = (View) row.getParent();
        }
        findCheckBox(row).performClick();
        collect.findViewById(R.id.person_my_collect_delete).performClick();
        // viewWithText skips views that are not visible, so the wait ends once the deleted row is
        // gone while the other stays.
        waitFor(() -> viewWithText(root, "雪中的熊猫") == null);
        assertNotNull(viewWithText(root, "冬季出行提示"));

        // a tap on a tab shows its page and that page's edit state: 直播 is not in edit mode, 文章 still is
        ViewGroup tabs = collect.findViewById(R.id.person_my_collect_tab_layout);
        tabs.getChildAt(1).performClick();
        assertNotNull(viewWithText(root, "编辑"));
        tabs.getChildAt(0).performClick();
        assertNotNull(viewWithText(root, "完成"));
    }

    @Test
    public void favouritesEditWorksAfterTheScreenIsRecreated() throws Exception {
        loginSeeded();
        ActivityController<MyCollectActivity> c = start(MyCollectActivity.class, null);
        waitFor(() -> viewWithText(c.get().getWindow().getDecorView(), "冬季出行提示") != null);
        // recreate destroys the activity and builds a new one, so the root view is fetched from
        // c.get() again afterwards.
        c.recreate();
        View root = c.get().getWindow().getDecorView();
        waitFor(() -> viewWithText(root, "冬季出行提示") != null);
        viewWithText(root, "编辑").performClick();
        // The edit button still toggles on the rebuilt screen, its label changing to 完成.
        assertNotNull(viewWithText(root, "完成"));
    }

    @Test
    public void clearingHistoryEmptiesIt() throws Exception {
        loginSeeded();
        MyHistoryActivity history = start(MyHistoryActivity.class, null).get();
        View root = history.getWindow().getDecorView();
        waitFor(() -> viewWithText(root, "熊猫基地迎来新成员") != null);
        // the row opens its day's group: the day header shows the date
        assertTrue(text(history, R.id.item_my_history_time).matches("今天|昨天|\\d{4}-\\d{2}-\\d{2}"));

        // The history screen's clear button reuses the favourites screen's delete id.
        history.findViewById(R.id.person_my_collect_delete).performClick();
        waitFor(() -> viewWithText(root, "熊猫基地迎来新成员") == null);
        assertEquals("清除历史成功", ShadowToast.getTextOfLatestToast());
        // The server's own history list for this user is empty after the clear.
        assertTrue(api("useri", "scan", "page_me").getJSONArray("data").isEmpty());
    }

    @Test
    public void messagesAreListed() throws Exception {
        loginSeeded();
        MyMsgActivity msg = start(MyMsgActivity.class, null).get();
        waitFor(() -> viewWithText(msg.getWindow().getDecorView(), "欢迎使用熊猫新闻") != null);
    }

    @Test
    public void feedbackWithImageAppearsInListAndThread() throws Exception {
        loginSeeded();
        MySuggestAddActivity add = start(MySuggestAddActivity.class, null).get();
        ViewGroup grid = add.findViewById(R.id.person_my_suggest_add_gridview);
        // The grid starts with one cell, the add button; a picked image adds a second.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.person_my_suggest_add_img).performClick();
        pickImage(add, "从相册选择");
        waitFor(() -> grid.getChildCount() == 2);
        setText(add, R.id.person_my_suggest_add_edittext, "图片上的字太小");
        add.findViewById(R.id.person_my_suggest_add_commit).performClick();
        waitFor(add::isFinishing);
        // Takes the id at index 0 of the server's feedback list, and that thread's messages must
        // hold the uploaded image URL.
        String id = api("app", "feedback", "page_me").getJSONArray("feedbacks").getJSONObject(0).getString("id");
        assertTrue(api("app", "feedback", "message_list", "feedback_id", id).toString().contains("/uploads/"));

        MySuggestActivity list = start(MySuggestActivity.class, null).get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> viewWithText(root, "图片上的字太小") != null);
        // row climbs to the list item view, so the click reaches the row's own listener and not
        // just the text.
        row(viewWithText(root, "图片上的字太小")).performClick();
        MySuggestDetailsActivity thread = start(MySuggestDetailsActivity.class, nextStarted(list, MySuggestDetailsActivity.class)).get();
        waitFor(() -> viewWithText(thread.getWindow().getDecorView(), "图片上的字太小") != null);
    }

    @Test
    public void feedbackListKeepsItsFirstPageOnReturn() throws Exception {
        loginSeeded();
        // Adds 24 feedback items through the server, which with the seeded thread makes 25, more
        // than the first page of 20.
        for (int i = 1; i <= 24; i++) {
            api("app", "feedback", "add", "content", "意见 " + i);
        }
        ActivityController<MySuggestActivity> c = start(MySuggestActivity.class, null);
        RecyclerView rv = ((PullRecycleView) c.get().findViewById(R.id.suggest_list_rv_view)).getRecyclerView();
        waitFor(() -> rv.getAdapter().getItemCount() > 20);
        // footer is whatever the adapter holds beyond the 20 rows; for example an adapter count of
        // 21 gives footer 1, and the full list is then expected at 26.
        int footer = rv.getAdapter().getItemCount() - 20;
        // the second page comes with a scroll to the end: 25 in all
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 25 + footer);

        // back from the add screen the list is the first page again
        c.pause().stop().restart().resume();
        waitFor(() -> rv.getAdapter().getItemCount() != 25 + footer);
        // The list must shrink back to the first page's 20 rows plus the footer.
        assertEquals(20 + footer, rv.getAdapter().getItemCount());
    }

    // ---- helpers ----

    private <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup runs the activity up to resumed; the controller is returned so tests can drive the
        // lifecycle themselves.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c;
    }

    /** The next activity a screen started of the given class (others it started are passed over). */
    private static Intent nextStarted(Activity from, Class<? extends Activity> cls) {
        // Each pass removes one started intent from the queue; the assert fails with the class's
        // name if the queue runs out first.
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + cls.getSimpleName() + " started", next);
        } while (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The list row (item view) that holds v. */
    private static View row(View v) {
        // v must sit inside a RecyclerView, since the loop climbs until the parent is one.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }


    private void loginSeeded() {
        // Only the token is set, and the server resolves it to the seeded user; no login screen or
        // network call is involved.
        LoginInfo info = new LoginInfo();
        info.setToken("b-seed-token");
        APPInit.get().setLoginInfo(info);
    }

    /**
     * Fills both fields and clicks login; the caller waits for the result.
     */
    private static void login(UserLoginActivity login, String phone, String password) {
        setText(login, R.id.user_login_edit_username, phone);
        setText(login, R.id.user_login_edit_password, password);
        login.findViewById(R.id.user_login_btn_login).performClick();
    }

    /** Asks for a code on the SMS screen and returns the one the server sent. */
    private String sendCode(UserSMSCodeActivity sms, String phone) throws Exception {
        // The code is read from the server's record for this phone, polled because the request is
        // asynchronous.
        setText(sms, R.id.reg_edit_phone, phone);
        sms.findViewById(R.id.sendRegCode).performClick();
        waitFor(() -> server.sentCode(phone) != null);
        return server.sentCode(phone);
    }

    /** Picks a small image through the action sheet, as the gallery would hand it back. */
    private static void pickImage(Activity activity, String item) throws Exception {
        // The action sheet is the latest dialog shown, and the item is found by its visible text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        viewWithText(sheet.getWindow().getDecorView(), item).performClick();
        // The sheet must have started an ACTION_PICK for a result, which this hands back as the
        // gallery would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A few bytes are written to the cache dir so the file exists and is not empty when the
        // screen reads it.
        File image = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        // The file's URI comes back as a RESULT_OK, the same way a gallery's answer reaches
        // onActivityResult.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** A B call straight to the server with the app's current token, to see what the server holds. */
    private static JSONObject api(String mod, String ctl, String act, String... keysAndValues) throws Exception {
        // The body uses the same common fields as the app's own requests: app key, format, token,
        // then mod/ctl/act naming the call.
        JSONObject body = new JSONObject();
        body.put("app_key", "live");
        body.put("format", "json");
        // When no one is logged in the seeded token is sent, so checks after a logout still ask
        // about the seeded user.
        body.put("token", APPInit.get().isLogin() ? APPInit.get().getAccessToken() : "b-seed-token");
        body.put("mod", mod);
        body.put("ctl", ctl);
        body.put("act", act);
        // keysAndValues is read in pairs as key then value, so it must have an even length; an odd
        // one throws at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(ExConstant.URL).openConnection();
        // setDoOutput makes the connection send the body as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String dialogText() {
        // All texts in the latest dialog are joined with "|", so a contains check matches any of
        // them.
        return String.join("|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth first: a view's own text comes before those of its children.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static View viewWithText(View v, String text) {
        // A view that is not visible, and everything under it, is never returned, so waits for a
        // row to vanish pass once it is hidden as well as removed.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static CheckBox findCheckBox(View v) {
        // Depth first; the first checkbox found in child order is returned, or null if there is
        // none.
        if (v instanceof CheckBox) {
            return (CheckBox) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox found = findCheckBox(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
