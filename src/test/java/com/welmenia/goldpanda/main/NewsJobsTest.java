/*
 * Robolectric tests drive the home screen, tab manager, search and item screens against
 * StandInServer, which setUp resets before each test. setUp also clears SelectTabDao's static dao
 * field by reflection, since every test runs in a new application. Activities are built through
 * start, which records their controllers for tearDown, and startNext takes the intent the last
 * screen fired and builds that screen, so navigation is tested by following recorded intents.
 * waitFor advances the main looper while replies arrive on other threads. api and post reach the
 * server directly for state that no screen shows.
 */
package com.welmenia.goldpanda.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.base.URLJump;
import com.welmenia.goldpanda.basemedia.activity.AlbumDetailActivity;
import com.welmenia.goldpanda.basemedia.activity.ArticleDetailActivity;
import com.welmenia.goldpanda.basemedia.activity.CommentListActivity;
import com.welmenia.goldpanda.basemedia.activity.ImageDetailBrowserActivity;
import com.welmenia.goldpanda.basemedia.activity.VideoDetailActivity;
import com.welmenia.goldpanda.bean.LoginInfo;
import com.welmenia.goldpanda.bean.ModulesBean;
import com.welmenia.goldpanda.bean.ViewImageEvent;
import com.welmenia.goldpanda.db.SelectTabDao;
import com.welmenia.goldpanda.live.activity.LivePlayActivity;
import com.welmenia.goldpanda.main.activity.MainActivity;
import com.welmenia.goldpanda.main.activity.SearchActivity;
import com.welmenia.goldpanda.main.activity.SelectTabActivity;
import com.welmenia.goldpanda.main.activity.WebViewActivity;
import com.welmenia.goldpanda.net.APINewsClient;
import com.welmenia.goldpanda.special.activity.SpecialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

/**
 * The 首页 jobs of generation B against the stand-in server: home tabs, tab manager, search, the
 * item screens by type, comments, favourites, sharing and the image browser.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * The token the server seeds for its user; login and the favourite query both send it, so both
     * reach the same account.
     */
    private static final String SEED_TOKEN = "b-seed-token";

    /**
     * Robolectric gives each test a new application, so it is read again in every setUp.
     */
    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test starts from the server's seeded posts, comments and favourites.
        StandInServer.startForTests().reset();
        app = RuntimeEnvironment.getApplication();
        // the tab dao keeps the first context it was given: each test has a new application
        Field dao = SelectTabDao.class.getDeclaredField("dao");
        dao.setAccessible(true);
        // Nulls the static cached dao so the one bound to the previous test's application is not
        // reused.
        dao.set(null, null);
    }

    @After
    public void tearDown() {
        // paused screens leave the EventBus's shared events alone
        for (ActivityController<?> c : started) {
            // Steps each screen down through onPause, onStop and onDestroy.
            c.pause().stop().destroy();
        }
        // Tests that call login leave a token on the APPInit singleton; clearing it keeps the next
        // test logged out.
        APPInit.get().clearLogInInfo();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // visible attaches the window, so getWindow().getDecorView() holds the content the lookups
        // walk; callers pass null for screens that need no extras.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        started.add(c);
        return c.get();
    }

    private <T extends Activity> T startNext(Class<T> cls) {
        // Takes the next intent recorded on the application and fails when there is none or it
        // names another class; the intent's extras then reach the screen built from it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Lets the main looper (and its clock) run until the condition holds; the network replies on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 20 s deadline; each round sleeps 20 ms for the network threads, then advances the main
        // looper's clock 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Matches the whole text of a visible TextView; a hidden group hides its whole subtree, so
     * text in a GONE section is never found.
     */
    private static View findText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * First WebView in depth-first order; visibility is not checked.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitForText(final Activity a, final String text) throws Exception {
        try {
            // The timeout is caught here only to fail again with every text currently shown, which
            // makes a missing text easy to diagnose.
            waitFor(() -> findText(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            List<String> shown = new ArrayList<>();
            texts(a.getWindow().getDecorView(), shown);
            throw new AssertionError("no \"" + text + "\" among " + shown);
        }
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out so the failure list holds only what a user would read.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the list row that shows the text. */
    private static void clickRow(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        // Climbs to the RecyclerView's direct child, the row whose click handler opens the item.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A call of the B API as the app makes it, for what the screens don't show. */
    private static JSONObject api(String body) throws Exception {
        // Posts the body to the same endpoint the app calls and parses the reply as one JSON
        // object.
        HttpURLConnection c = (HttpURLConnection) new URL("http://gplive.example:10002/app-newmedia/api/index.php?").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body a single token, so next() returns the entire
            // reply.
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }

    private static List<String> titles(List<ModulesBean> modules) {
        List<String> out = new ArrayList<>();
        // Titles in the list's order, which is the order the DAO stores.
        for (ModulesBean m : modules) out.add(m.getTitle());
        return out;
    }

    private void login() {
        LoginInfo info = new LoginInfo();
        info.setToken(SEED_TOKEN);
        APPInit.get().setLoginInfo(info);
    }

    /**
     * Fetches the post through the app's own client; only onSuccess is handled, so a failed
     * request leaves got empty and waitFor fails after 20 s.
     */
    private BaseMediaItem post(String id) throws Exception {
        final AtomicReference<BaseMediaItem> got = new AtomicReference<>();
        APINewsClient.get().getNewsInfo(app, id, new KCallback.KNetCallback<BaseMediaItem>() {
            @Override
            public void onSuccess(BaseMediaItem item) {
                got.set(item);
            }
        });
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /** Opens the post's screen the way a tap on it does. */
    private <T extends Activity> T open(Activity host, String postId, Class<T> screen) throws Exception {
        // startMediaDetail picks the screen from the item's type; startNext then asserts that the
        // expected screen was started and builds it.
        URLJump.getInstance().startMediaDetail(host, post(postId));
        return startNext(screen);
    }

    private ArticleDetailActivity openArticle() throws Exception {
        // SearchActivity serves only as a host to start the article from.
        ArticleDetailActivity a = open(start(SearchActivity.class, null), "1", ArticleDetailActivity.class);
        WebView web = a.findViewById(R.id.media_content_web_view);
        // the page has loaded: the ad, comments and related posts follow
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Calling onPageFinished by hand is what makes the article load its ad, comments and
        // related posts.
        return a;
    }

    @Test
    public void homeTabShowsTheServersPostsAndKeepsTheTabs() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // the first tab (推荐, column 1): its sticky post heads the list, under the banner of post 1
        waitForText(main, "冬季出行提示");
        // The banner post shows alongside the sticky post.
        assertTrue(findText(main.getWindow().getDecorView(), "熊猫基地迎来新成员") != null);
        // The server's modules were stored as three selected tabs and one unselected web-page tab.
        assertEquals(Arrays.asList("推荐", "钓鱼", "视频"), titles(SelectTabDao.getInstance(app).getSelectHomeItems()));
        assertEquals(Arrays.asList("网页"), titles(SelectTabDao.getInstance(app).getUnSelectHomeItems()));
        // the second tab (钓鱼, a fishing column): the album grid over the column's list
        ((ViewPager) main.findViewById(R.id.teltezo_tab_pager_view_pager)).setCurrentItem(1);
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            texts(main.getWindow().getDecorView(), shown);
            // Two different indices mean the album title appears twice, in the grid and in the
            // list below it.
            return shown.indexOf("钓鱼大赛图集") != shown.lastIndexOf("钓鱼大赛图集"); // in the grid and in the list
        });
    }

    @Test
    public void aNewTabOrderIsStoredAndShown() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        waitForText(main, "冬季出行提示");
        main.findViewById(R.id.fragment_news_select_tab).performClick();
        // The tab button starts the manager for a result; the request's intent is reused to build
        // it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SelectTabActivity select = start(SelectTabActivity.class, request.intent);
        ViewGroup selected = select.findViewById(R.id.select_tab_selected_tab);
        ViewGroup unselected = select.findViewById(R.id.select_tab_unselected_tab);

        select.findViewById(R.id.select_tab_edit).performClick();
        selected.getChildAt(0).performClick();  // 推荐 is pinned: it stays
        selected.getChildAt(1).performClick();  // 钓鱼 leaves
        // Second tap leaves edit mode; taps on unselected tabs then add them at the end.
        select.findViewById(R.id.select_tab_edit).performClick();
        // After the fishing tab left, the unselected row reads web page then fishing, so index 1
        // is the fishing tab and index 0 then the web page tab.
        unselected.getChildAt(1).performClick(); // 钓鱼 comes back, last
        unselected.getChildAt(0).performClick(); // the web page tab is added
        // Back finishes the manager and sets the result that is passed on by hand below.
        select.onBackPressed();

        // The result is delivered to main by hand, since the manager was built on its own rather
        // than launched by main.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // Worked order: start with recommend, fishing, video; fishing leaves, then fishing and web
        // page are added, giving recommend, video, fishing, web page.
        assertEquals(Arrays.asList("推荐", "视频", "钓鱼", "网页"), titles(SelectTabDao.getInstance(app).getSelectHomeItems()));
        TabLayout tabs = main.findViewById(R.id.teltezo_tab_pager_tab_layout);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) shown.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("推荐", "视频", "钓鱼", "网页"), shown);
        ((ViewPager) main.findViewById(R.id.teltezo_tab_pager_view_pager)).setCurrentItem(3);
        // Runs the page switch so the web page tab's WebView exists and has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = findWebView(main.findViewById(R.id.teltezo_tab_pager_view_pager));
        assertEquals("http://files.example:2225/app-newmedia/about.html", shadowOf(page).getLastLoadedUrl());

        // the next start: the server's modules are unchanged, so the stored order stands
        MainActivity again = start(MainActivity.class, null);
        // A second MainActivity reads the stored order after the server's modules load again.
        waitForText(again, "冬季出行提示");
        TabLayout tabsAgain = again.findViewById(R.id.teltezo_tab_pager_tab_layout);
        assertEquals("视频", String.valueOf(tabsAgain.getTabAt(1).getText()));
    }

    @Test
    public void searchFindsASeededPostAndOpensIt() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        ((EditText) search.findViewById(R.id.search_ed_search)).setText("钓鱼");
        // Results appear once the text is set, without a search button being pressed.
        waitForText(search, "水库钓鱼须知");
        clickRow(search, "水库钓鱼须知");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPostOfAnUnknownTypeOpensNothing() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        ((EditText) search.findViewById(R.id.search_ed_search)).setText("电台");
        waitForText(search, "熊猫电台节目");
        clickRow(search, "熊猫电台节目");
        // Runs anything the row click posted before checking that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        // An item type that startMediaDetail does not handle starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachItemTypeOpensItsScreenWithTheServersData() throws Exception {
        // One host starts every screen below; each open consumes its own recorded intent.
        Activity host = start(SearchActivity.class, null);

        ArticleDetailActivity article = openArticle();
        // The article URL gains show_type=app on top of the post's own address.
        assertEquals("http://files.example:2225/app-newmedia/posts/1.html?post_id=1&show_type=app",
                shadowOf((WebView) article.findViewById(R.id.media_content_web_view)).getLastLoadedUrl());
        waitForText(article, "冬季出行提示"); // a related post

        VideoDetailActivity video = open(host, "3", VideoDetailActivity.class);
        assertEquals("江边晨景", ((TextView) video.findViewById(R.id.video_detail_tv_title)).getText().toString());

        AlbumDetailActivity album = open(host, "4", AlbumDetailActivity.class);
        waitForText(album, "钓鱼技巧"); // the post of the album's column

        SpecialActivity special = open(host, "5", SpecialActivity.class);
        waitForText(special, "冰灯展开幕"); // a post of the special's column

        WebViewActivity link = open(host, "7", WebViewActivity.class);
        assertEquals("http://files.example:2225/app-newmedia/about.html",
                shadowOf((WebView) link.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A live-type post starts LivePlayActivity; only the intent is checked, the room is not
        // built.
        URLJump.getInstance().startMediaDetail(host, post("6"));
        assertEquals(LivePlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCommentWrittenShowsInTheList() throws Exception {
        login();
        // The login comes first so the send below is accepted.
        ArticleDetailActivity article = openArticle();
        waitForText(article, "太可爱了"); // the first comments
        article.findViewById(R.id.comment_input_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_input_et_edit)).setText("熊猫真好看");
        dialog.findViewById(R.id.comment_input_btn_send).performClick();
        // The dialog closes once the send has gone through.
        waitFor(() -> !dialog.isShowing());

        // The comment count opens the full list, which must show the new comment from the server.
        article.findViewById(R.id.comment_count).performClick();
        CommentListActivity all = startNext(CommentListActivity.class);
        waitForText(all, "熊猫真好看");
    }

    /** The like count of the comment row that shows the text. */
    private static TextView likes(Activity a, String comment) {
        // Looked up again on each use because the list may rebind its rows after a like.
        View row = findText(a.getWindow().getDecorView(), comment);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.comment_list_zan);
    }

    @Test
    public void aCommentIsLikedOnce() throws Exception {
        login();
        ArticleDetailActivity article = openArticle();
        waitForText(article, "太可爱了");
        // Seeded like count of the first comment is 2; one like makes it 3.
        assertEquals("2", likes(article, "太可爱了").getText().toString());
        likes(article, "太可爱了").performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "3".equals(likes(article, "太可爱了").getText().toString()));
        likes(article, "太可爱了").performClick();
        // Asserted without waiting, so the second like is refused within the click, without
        // waiting on the server.
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writingACommentNeedsALogin() throws Exception {
        ArticleDetailActivity article = openArticle();
        article.findViewById(R.id.comment_input_txt).performClick();
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals("com.welmenia.goldpanda.personal.activity.UserLoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFavouriteTogglesOnTheServer() throws Exception {
        login();
        ArticleDetailActivity article = openArticle();
        // A post info request in the app's JSON shape with the seeded token; its favored field
        // shows the server-side state.
        final String info = "{\"app_key\":\"live\",\"format\":\"json\",\"token\":\"" + SEED_TOKEN + "\",\"mod\":\"cms\",\"ctl\":\"post\",\"act\":\"info\",\"post_id\":\"1\"}";
        article.findViewById(R.id.comment_favorite).performClick();
        waitFor(() -> app.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        // After the first tap the server marks post 1 as favoured; the second tap must clear it
        // back to 0.
        assertEquals(1, api(info).getIntValue("favored"));
        article.findViewById(R.id.comment_favorite).performClick();
        waitFor(() -> app.getString(R.string.collect_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, api(info).getIntValue("favored"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sharingRequestsAShareAndReportsIt() throws Exception {
        ArticleDetailActivity article = openArticle();
        // The toolbar's more button opens the share dialog.
        article.findViewById(R.id.teltezo_toolbar_more).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.custom_share_wx).performClick();
        Field records = StandInServer.class.getDeclaredField("records");
        records.setAccessible(true);
        // Reads the server's private record map by reflection; the shares it logged sit under
        // b_shares.
        Map<String, JSONArray> kinds = (Map<String, JSONArray>) records.get(StandInServer.startForTests());
        // Waits for exactly one share record that already carries its result.
        waitFor(() -> kinds.containsKey("b_shares") && kinds.get("b_shares").size() == 1
                && kinds.get("b_shares").getJSONObject(0).containsKey("share_result"));
        JSONObject shared = kinds.get("b_shares").getJSONObject(0);
        assertEquals("1", shared.getString("share_result"));
        assertEquals("Wechat", shared.getString("share_platform"));
        // The shared text is the title of post 1, the article opened above.
        assertEquals("熊猫基地迎来新成员", shared.getString("share_text"));
    }

    @Test
    public void aViewImageEventOpensTheImageBrowser() throws Exception {
        // Gives the app a live screen to open the browser from when the event is posted.
        start(SearchActivity.class, null);
        // Index 1 of three image URLs.
        EventBus.getDefault().post(new ViewImageEvent(1, new ArrayList<>(Arrays.asList(
                "http://files.example:2225/img/red.png", "http://files.example:2225/img/blue.png", "http://files.example:2225/img/green.png"))));
        ImageDetailBrowserActivity browser = startNext(ImageDetailBrowserActivity.class);
        // The title shows the one-based position over the count, so index 1 of 3 reads 2/3.
        assertEquals("2/3", ((TextView) browser.findViewById(R.id.image_bowser_title)).getText().toString());
    }
}
