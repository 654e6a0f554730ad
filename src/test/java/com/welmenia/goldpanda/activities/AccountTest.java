/*
 * Drives the account screens under Robolectric against a local HTTP server that setUp resets,
 * logging out first so each test starts without an account. Screens are built with start, fields
 * are filled with type and views are clicked directly, and waitFor then waits for a toast, dialog,
 * finish or filled list. Screens a click opens are read from the started-activity queue rather
 * than launched, so a test starts the next one itself. Checks end at what the server or the stored
 * account holds.
 */
package com.welmenia.goldpanda.activities;

import static android.os.Looper.getMainLooper;
import static com.welmenia.goldpanda.activities.ItemScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.entity.SearchResultItem;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.common.PandaMessage;
import com.welmenia.goldpanda.utils.AccountUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * Generation A's account screens, settings, feedback and search against the stand-in server's seeded
 * user 13900000001 / 12345678 (熊猫用户) and its news.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Kept so tests can read the codes it sent and its stored records.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.startForTests();
        server.reset();
        AccountUtil.logout(RuntimeEnvironment.getApplication());
    }


    private static void waitForToast(String text) throws Exception {
        // Compares only with the latest toast, so an earlier toast with the same text would
        // already satisfy the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text directly; no key events or input method are involved.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible before it
        // is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in on the login screen and returns the screen it opened next (null when IS_JUST_LOGIN). */
    private static Intent login(Intent intent, String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, intent);
        type(login, R.id.et_login_user, phone);
        type(login, R.id.et_login_pwd, password);
        login.findViewById(R.id.login_done).performClick();
        // The screen finishing is taken as the end of the login; the next screen, if any, is read
        // only after that.
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    private static void clickDialogOk() throws Exception {
        // The dialog may appear only after a reply, so the wait checks that the latest dialog
        // exists and is showing before its OK button is clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void loginOpensTheProfileOfTheUserAndItsDetail() throws Exception {
        // The refused attempt runs first on its own screen, so the later login starts with no
        // stored account.
        LoginActivity refused = start(LoginActivity.class, null);
        type(refused, R.id.et_login_user, "13900000001");
        type(refused, R.id.et_login_pwd, "wrong-password");
        refused.findViewById(R.id.login_done).performClick();
        waitForToast("用户名或密码错误");
        assertFalse(refused.isFinishing());
        assertFalse(AccountUtil.isLogined(refused));

        Intent next = login(null, "13900000001", "12345678");
        AccountInfo account = AccountUtil.getLoginedAccount(RuntimeEnvironment.getApplication());
        assertEquals("13900000001", account.getPhone());
        assertFalse(account.getToken().isEmpty());
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());

        ProfileActivity profile = start(ProfileActivity.class, next);
        assertEquals("熊猫用户", text(profile, R.id.tv_profile_nickname));
        // The masked number keeps the first three and last four digits.
        assertEquals("139****0001", text(profile, R.id.tv_profile_phone));
        profile.findViewById(R.id.btn_profile_head).performClick();
        // Started screens come out of the queue in order, so the detail intent is taken before the
        // subscription button queues the next one.
        Intent detail = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileDetailActivity.class.getName(), detail.getComponent().getClassName());
        profile.findViewById(R.id.btn_profile_sub).performClick();
        assertEquals(RSSActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Built through a controller so the test can pause and resume it around the editor, as
        // leaving and returning would.
        ActivityController<ProfileDetailActivity> detailController = Robolectric.buildActivity(
                ProfileDetailActivity.class, detail).setup();
        ProfileDetailActivity detailScreen = detailController.get();
        assertEquals("熊猫用户", text(detailScreen, R.id.tv_profile_detail_name));
        assertEquals("reader@example.com", text(detailScreen, R.id.tv_profile_detail_email));

        // the name is changed on the server through the editor, and the profile shows it on return
        detailScreen.findViewById(R.id.setting_nickname).performClick();
        detailController.pause();
        // The editor is started with the intent the detail screen queued on the click.
        CommonEditorActivity editor = start(CommonEditorActivity.class, shadowOf(detailScreen).getNextStartedActivity());
        type(editor, R.id.et_modify_nickname, "新名字");
        editor.findViewById(R.id.modify_done).performClick();
        waitFor(editor::isFinishing);
        // Resuming is the only step between the editor finishing and the check, so the new name
        // must be picked up on resume.
        detailController.resume();
        assertEquals("新名字", text(detailScreen, R.id.tv_profile_detail_name));
        assertEquals("新名字", AccountUtil.getLoginedAccount(editor).getUserName());
    }

    @Test
    public void registerTakesOnlyTheSentCodeThenTheNewUserLogsIn() throws Exception {
        String phone = "13900000077";
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.et_reg_user, phone);
        register.findViewById(R.id.tv_reg_get_vcode).performClick();
        waitForToast("验证码已发送");
        // The code the server issued for this number, read back so the test can enter it.
        String code = server.sentCode(phone);

        // Picks a code that cannot equal the sent one: 222222 when the sent code is 111111, and
        // 111111 otherwise.
        type(register, R.id.et_reg_code, "111111".equals(code) ? "222222" : "111111");
        type(register, R.id.et_reg_pwd, "new-password");
        register.findViewById(R.id.register_done).performClick();
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());

        type(register, R.id.et_reg_code, code);
        register.findViewById(R.id.register_done).performClick();
        waitFor(register::isFinishing);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen that registration opened is reused, with the extra added so it only
        // logs in.
        next.putExtra("IS_JUST_LOGIN", true);
        assertEquals(null, login(next, phone, "new-password"));
        assertEquals(phone, AccountUtil.getLoginedAccount(RuntimeEnvironment.getApplication()).getPhone());
    }

    @Test
    public void resendCountdownGoesOnAfterTheUserLeftTheScreen() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        type(register, R.id.et_reg_user, "13900000077");
        register.findViewById(R.id.tv_reg_get_vcode).performClick();
        waitForToast("验证码已发送");
        // Leaves the screen and returns to it while the countdown runs.
        controller.pause().stop().restart().resume();
        // Advances the main looper's clock by 65 s, running every delayed post due in that span
        // without real waiting; the countdown has to have ended and restored the button by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("点击获取", text(register, R.id.tv_reg_get_vcode));
        assertTrue(register.findViewById(R.id.tv_reg_get_vcode).isClickable());
    }

    @Test
    public void hotKeyTagSearchesAndAResultOpensTheArticle() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        ViewGroup tags = search.findViewById(R.id.tagview);
        // Waits for the tag view to hold three tags, which load after the screen starts; the
        // second one is clicked.
        waitFor(() -> tags.getChildCount() == 3);
        View trafficTag = tags.getChildAt(1);
        assertEquals("交通", ((TextView) trafficTag).getText().toString());
        trafficTag.performClick();

        // The results sit in the ListView inside the pull-to-refresh wrapper.
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv_panda_index)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        SearchResultItem hit = (SearchResultItem) list.getAdapter().getItem(0);
        assertEquals("要闻二：交通新规", hit.getNewsTitle());
        assertEquals("交通", text(search, R.id.et_search_ley));

        // Position 0 is the index read through getItem above, so the intent must carry that hit's
        // URL.
        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(hit.getUrl(), article.getStringExtra("NEWS_JSON_URL"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void feedbackReachesTheServer() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        type(feedback, R.id.txtfeedbakc, "字体太小了");
        feedback.findViewById(R.id.feedback_done).performClick();
        clickDialogOk();
        assertTrue(feedback.isFinishing());

        // Reflection reads the server's private records map, keyed by collection, to see the
        // stored feedback; index 0 is expected to be this test's entry.
        Field records = StandInServer.class.getDeclaredField("records");
        records.setAccessible(true);
        JSONArray opinions = ((Map<String, JSONArray>) records.get(server)).get("a_opinions");
        assertEquals("字体太小了", ((JSONObject) opinions.get(0)).getString("content"));
    }

    @Test
    public void settingsClearTheCacheAndLogoutClearsTheAccount() throws Exception {
        // Logs in without opening a next screen, only to store an account.
        login(new Intent().putExtra("IS_JUST_LOGIN", true), "13900000001", "12345678");
        SettingActivity setting = start(SettingActivity.class, null);
        TextView cache = setting.findViewById(R.id.tv_act_setting_cache);
        // Blanked first so the wait below passes only once the clean-cache action writes a new
        // size, not on the size shown at start.
        cache.setText("");
        setting.findViewById(R.id.setting_clean_cache).performClick();
        waitFor(() -> cache.getText().length() > 0);

        View logout = setting.findViewById(R.id.logout_done);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        clickDialogOk();
        assertEquals(View.GONE, logout.getVisibility());
        assertFalse(AccountUtil.isLogined(setting));
        // Removing the account again after logout must keep the user logged out.
        AccountUtil.removeAccount();
        assertFalse(AccountUtil.isLogined(setting));
    }
    @Test
    public void aSwipeToTheRightOverTheTitleClosesTheScreen() {
        SettingActivity setting = start(SettingActivity.class, null);
        View decor = setting.getWindow().getDecorView();
        int[] at = new int[2];
        setting.findViewById(R.id.common_titlebar).getLocationInWindow(at);
        // 24 px below the title bar's top, so the press lands on the bar.
        float y = at[1] + 24;
        long t = SystemClock.uptimeMillis();
        // All events share time t and height y, so the gesture is purely sideways: from x 60
        // through ten moves of 20 px to 260, which is 200 px to the right.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, y, 0));
        for (int x = 80; x <= 260; x += 20) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 260, y, 0));
        // Nothing else is clicked, so the swipe alone has to finish the screen.
        assertTrue(setting.isFinishing());
    }

    private static ListView listOf(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_panda_index)).getRefreshableView();
    }

    @Test
    public void myPagesShowTheUsersRecords() throws Exception {
        login(new Intent().putExtra("IS_JUST_LOGIN", true), "13900000001", "12345678");
        MyCommentActivity comments = start(MyCommentActivity.class, null);
        // The counts, three comments and one message, are what the server is expected to hold for
        // the logged-in user; the collection page shows its empty view instead.
        waitFor(() -> listOf(comments).getAdapter() != null && listOf(comments).getAdapter().getCount() == 3);
        SystemMessageActivity messages = start(SystemMessageActivity.class, null);
        waitFor(() -> listOf(messages).getAdapter() != null && listOf(messages).getAdapter().getCount() == 1);
        MyCollectionActivity collection = start(MyCollectionActivity.class, null);
        waitFor(() -> collection.findViewById(R.id.layout_empty_info).getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏", text(collection, R.id.tv_empty_info));
    }

    @Test
    public void anAlbumPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
        login(new Intent().putExtra("IS_JUST_LOGIN", true), "13900000001", "12345678");
        // External storage is reported as mounted before the profile screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProfileDetailActivity detail = start(ProfileDetailActivity.class, null);
        detail.findViewById(R.id.setting_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_profile_avatar_select_from_album).performClick();
        Intent clipIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AvatarClipActivity.class.getName(), clipIntent.getComponent().getClassName());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // A 400 x 300 PNG is written with the JVM's ImageIO, outside the Android graphics stack,
        // to serve as the album pick.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        AvatarClipActivity clip = start(AvatarClipActivity.class, clipIntent);
        // The crop screen asks for a picture on start; the result is fed back as that request's
        // answer, carrying the file's Uri.
        Intent pick = shadowOf(clip).getNextStartedActivity();
        shadowOf(clip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertFalse(clip.isFinishing());
        clip.findViewById(R.id.doneBtn).performClick();
        waitFor(clip::isFinishing);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        String avatar = AccountUtil.getLoginedAccount(clip).getAvatar();
        // The stored avatar address must point into the server's avatar upload path; the assertion
        // message shows the address on failure.
        assertTrue(avatar, avatar.contains("/uploads/avatar/1-"));
    }

    @Test
    public void tipOffTextGoesToTheChatService() throws Exception {
        // A chat account is created and logged in first; the callback ignores the outcome, so a
        // failed login shows up only in the assertions below.
        EMChatManager.getInstance().createAccountOnServer("tipoff", "secret");
        EMChatManager.getInstance().login("tipoff", "secret", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        BaoliaoMessageActivity chat = start(BaoliaoMessageActivity.class, null);
        type(chat, R.id.common_input_et, "桥上有积水");
        chat.findViewById(R.id.tv_common_input_send).performClick();
        waitForToast("已发送");
        // The conversation's message list, turned to text, must include a message from this
        // account to chat_receiver with the typed body.
        assertTrue(EMChatManager.getInstance().getConversation("chat_receiver").getAllMessages().toString()
                .contains("from:tipoff, to:chat_receiver body:txt:\"桥上有积水\""));

        // the conversation is kept: the chat opened again shows the text last
        ListView again = (ListView) start(BaoliaoMessageActivity.class, null).findViewById(R.id.lv_baoliao_msg);
        // No wait follows the second start, so the stored conversation must already be in the list
        // once setup returns.
        assertEquals("桥上有积水", ((PandaMessage) again.getAdapter().getItem(again.getAdapter().getCount() - 1)).getContent());
    }
}
