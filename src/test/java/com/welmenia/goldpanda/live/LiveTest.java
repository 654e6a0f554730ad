/*
 * Robolectric tests drive MainActivity's live tab and LivePlayActivity against StandInServer, and
 * each test begins from the server after setUp calls reset on it. Every activity a test builds is
 * recorded in started, so tearDown can run it down and clear any login. Network replies arrive on
 * other threads, so waitFor alternates between checking a condition and advancing the main
 * looper's clock, and fails after 30 seconds. The view-tree helpers texts, find and viewWithText
 * read and locate what the screens show. startLiveTab and startRoom are the two entry points the
 * tests build on.
 */
package com.welmenia.goldpanda.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.bean.LoginInfo;
import com.welmenia.goldpanda.live.activity.LivePlayActivity;
import com.welmenia.goldpanda.live.fragment.LiveMainFragment;
import com.welmenia.goldpanda.live.fragment.TabVideoFragment;
import com.welmenia.goldpanda.main.activity.MainActivity;
import com.welmenia.goldpanda.personal.activity.UserLoginActivity;
import com.welmenia.goldpanda.view.calendarview.CalendarView;
import com.teltezo.baselibrary.net.OkHttpUtils;

import io.vov.vitamio.widget.VideoView;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * The 直播 tab (featured, schedule, categories) and the live room, against the stand-in server's
 * seeded lives: 1 熊猫直播间 (live, category 新闻), 2 篮球赛前瞻 (prevue, 体育), 3 早间新闻回放 (over, 新闻), all today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough that every seeded live is laid out
public class LiveTest {

    /**
     * Controllers of every activity built by a test, in start order; tearDown walks this list so
     * no activity outlives its test.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before every test, so each test meets the seeded data; the room test's like count
        // must read 5 before its tap, which only holds if no earlier test's like carried over.
        StandInServer.startForTests().reset();
    }

    @After
    public void tearDown() {
        // activities stay registered on the EventBus until destroyed
        for (ActivityController<? extends Activity> c : started) {
            // Steps each activity down through onPause, onStop and onDestroy in turn before the
            // next test builds its own.
            c.pause().stop().destroy();
        }
        // loginSeeded leaves a token on the APPInit singleton; clearing it keeps later tests
        // logged out, which the room test's favourite-opens-login check depends on.
        APPInit.get().clearLogInInfo();
    }

    /**
     * The condition is checked before any idling, so one that already holds returns at once;
     * exceptions thrown by the condition propagate unchanged.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline: after 30000 ms of real time the assertion below fails with "timed
        // out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves the paused looper's clock 200 ms and runs what falls due, so delayed posts
            // such as polls fire although little real time passes; the 20 ms sleep then lets
            // background threads deliver replies.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Texts of the shown TextViews under v, in layout order. */
    private static List<String> texts(View v) {
        // Depth-first, parent before children in child-index order, so texts come out in layout
        // order.
        List<String> out = new ArrayList<>();
        // A hidden or gone view contributes nothing and its subtree is skipped, so text inside a
        // GONE section never counts as shown.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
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

    /**
     * Exact match on the whole text, returning the first hit in depth-first order or null; unlike
     * texts, this search does not skip hidden views.
     */
    private static View viewWithText(View v, String text) {
        return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    /**
     * Pre-order search: the root itself is tested first, then each child subtree in index order;
     * returns null when nothing matches.
     */
    private static View find(View v, Predicate<View> wanted) {
        if (wanted.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MainActivity startLiveTab() throws Exception {
        // setup runs the activity through create, start and resume, and the controller is recorded
        // for tearDown.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        final MainActivity main = c.get();
        ((ViewGroup) main.findViewById(R.id.activity_main_tablayout)).getChildAt(0).performClick();
        // Child 0 of the bottom tab strip is the live tab; the featured list appearing shows its
        // fragment has been attached.
        waitFor(() -> main.findViewById(R.id.live_perfect_list) != null);
        return main;
    }

    private static LiveMainFragment liveTab(MainActivity main) {
        // Returns the first LiveMainFragment attached to the main activity, and fails the test if
        // none is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveMainFragment) {
                return (LiveMainFragment) f;
            }
        }
        throw new AssertionError("no live tab");
    }

    /** The live tab's category strip, once it shows the stand-in's two categories. */
    private static TabLayout categoryTabs(View live) throws Exception {
        // The lookup is scoped to the live tab's own view because another page uses the same strip
        // id; the wait ends only at exactly two tabs, the number of seeded categories.
        waitFor(() -> live.findViewById(R.id.teltezo_tab_pager_tab_layout) != null
                && ((TabLayout) live.findViewById(R.id.teltezo_tab_pager_tab_layout)).getTabCount() == 2);
        return (TabLayout) live.findViewById(R.id.teltezo_tab_pager_tab_layout);
    }

    private void openTopTab(final MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.tv_main_top_tab_layout)).getChildAt(position).performClick();
        // idle runs pending main-thread work without moving the clock, so the page switch and its
        // fragment transactions complete before the caller goes on.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void featuredListsTheSeededLivesAndATapOpensTheRoom() throws Exception {
        final MainActivity main = startLiveTab();
        final View list = main.findViewById(R.id.live_perfect_list);
        // All three seeded lives and one further seeded string must be shown before the tap.
        waitFor(() -> texts(list).containsAll(Arrays.asList("熊猫直播间", "篮球赛前瞻", "早间新闻回放", "今晚八点篮球赛直播")));

        View title = viewWithText(list, "篮球赛前瞻");
        // Climbs from the title TextView to the RecyclerView's direct child, the row that takes
        // the click; example: title inside a layout inside the row stops two levels up.
        while (!(title.getParent() instanceof RecyclerView)) {
            title = (View) title.getParent();
        }
        title.performClick();
        // The row starts the room itself; the application shadow records the intent instead of
        // launching it.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), room.getComponent().getClassName());
        // Id 2 is the prevue live, proving that the tapped row's bean, not the first row's, is
        // passed in the live_bean extra.
        assertEquals("2", ((LiveBean) room.getSerializableExtra("live_bean")).getId());
    }

    @Test
    public void featuredShowsItsBannerAgainAfterTheCategoriesTab() throws Exception {
        // The banner's title is checked only after the featured page has been left and rebuilt.
        final MainActivity main = startLiveTab();
        waitFor(() -> texts(main.findViewById(R.id.live_perfect_list)).contains("熊猫直播间"));
        // one page at a time, as a swipe goes: the featured page's view is destroyed, then made anew
        openTopTab(main, 1);
        openTopTab(main, 2);
        // Returning to page 0 from page 2 one step at a time, so the featured view is made again
        // rather than kept.
        openTopTab(main, 0);
        // The live tab's own view, so the banner lookup does not hit a view of the same id on
        // another tab.
        final View live = liveTab(main).getView();
        waitFor(() -> live.findViewById(R.id.teltezo_lantern_slides_item_title) != null
                && "熊猫直播间".equals(((TextView) live.findViewById(R.id.teltezo_lantern_slides_item_title)).getText().toString()));
    }

    @Test
    public void aChosenDayShowsThatDaysLives() throws Exception {
        // Page 1 of the top strip is the schedule, which splits a day's lives into in-live,
        // will-live and over sections.
        final MainActivity main = startLiveTab();
        openTopTab(main, 1);
        waitFor(() -> main.findViewById(R.id.live_today_view_inlive) != null
                && texts(main.findViewById(R.id.live_today_view_inlive)).contains("熊猫直播间"));
        // Taken without waiting: once the in-live section holds live 1 the same load has filled
        // the other sections.
        assertTrue(texts(main.findViewById(R.id.live_today_view_willlive)).contains("篮球赛前瞻"));
        assertTrue(texts(main.findViewById(R.id.live_today_view_overlive)).contains("早间新闻回放"));

        // Tapping the date label shows the month calendar used below.
        main.findViewById(R.id.live_today_time).performClick();
        CalendarView calendar = (CalendarView) main.findViewById(R.id.live_today_mouth_calendar_view);
        // Picks day 1, or day 2 when today is the 1st, so the chosen day always differs from
        // today, the only day with seeded lives.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        viewWithText(calendar, String.valueOf(today == 1 ? 2 : 1)).performClick();
        // A day without lives shows the empty view and hides the in-live section.
        waitFor(() -> main.findViewById(R.id.live_today_view_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.live_today_view_inlive).getVisibility());

        // Choosing today again must bring the sections and live 1 back.
        viewWithText(calendar, String.valueOf(today)).performClick();
        waitFor(() -> main.findViewById(R.id.live_today_view_inlive).getVisibility() == View.VISIBLE);
        assertTrue(texts(main.findViewById(R.id.live_today_view_inlive)).contains("熊猫直播间"));
    }

    @Test
    public void eachCategoryTabShowsItsLives() throws Exception {
        final MainActivity main = startLiveTab();
        // Page 2 of the top strip is the categories page.
        openTopTab(main, 2);
        // the news tab has a strip of the same id: look inside the live tab
        final View live = liveTab(main).getView();
        TabLayout tabs = categoryTabs(live);
        assertEquals("新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("体育", tabs.getTabAt(1).getText().toString());

        // Searched from the strip's parent so the pager found is the one paired with this strip.
        final ViewPager pager = (ViewPager) ((View) tabs.getParent()).findViewById(R.id.teltezo_tab_pager_view_pager);
        final List<String> lives = Arrays.asList("熊猫直播间", "篮球赛前瞻", "早间新闻回放");
        final HashSet<List<String>> pages = new HashSet<>();
        // Each round rebuilds the set of what each pager child shows, restricted to the seeded
        // titles; a set is used because pager children need not be in page order, and identical
        // pages collapse into one entry.
        waitFor(() -> {
            pages.clear();
            for (int i = 0; i < pager.getChildCount(); i++) {
                List<String> shown = texts(pager.getChildAt(i));
                shown.retainAll(lives);
                pages.add(shown);
            }
            // Done when two distinct pages are laid out and neither shows no live.
            return pages.size() == 2 && !pages.contains(new ArrayList<String>());
        });
        // News lists lives 1 and 3, sports lists live 2, each in layout order.
        assertEquals(new HashSet<>(Arrays.asList(Arrays.asList("熊猫直播间", "早间新闻回放"), Arrays.asList("篮球赛前瞻"))), pages);
    }

    @Test
    public void theCategoriesShowEachCategoryOnceWhenOpenedAgain() throws Exception {
        final MainActivity main = startLiveTab();
        openTopTab(main, 2);
        final View live = liveTab(main).getView();
        // Waits for the first build of the strip with its two categories.
        categoryTabs(live);
        // one page at a time, as a swipe goes: the categories page's view is destroyed, then made anew
        openTopTab(main, 1);
        openTopTab(main, 0);
        openTopTab(main, 1);
        openTopTab(main, 2);
        // Waits for any tab, then requires exactly two: a count of 4 would mean each category
        // shows twice.
        waitFor(() -> live.findViewById(R.id.teltezo_tab_pager_tab_layout) != null
                && ((TabLayout) live.findViewById(R.id.teltezo_tab_pager_tab_layout)).getTabCount() > 0);
        assertEquals(2, ((TabLayout) live.findViewById(R.id.teltezo_tab_pager_tab_layout)).getTabCount());
    }

    /**
     * Only the id is set on the bean, so everything else the room shows has to come from the
     * server by that id.
     */
    private LivePlayActivity startRoom(String id) {
        LiveBean bean = new LiveBean();
        bean.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class);
        intent.putExtra("live_bean", bean);
        // Recorded so tearDown destroys the room after the test.
        ActivityController<LivePlayActivity> c = Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * The URI of the VideoView inside the player layout; String.valueOf yields "null" when none is
     * set instead of throwing.
     */
    private static String playing(Activity room) {
        VideoView video = (VideoView) room.findViewById(R.id.live_player_layout).findViewById(R.id.mp_video_view);
        return String.valueOf(video.getVideoURI());
    }

    /** Selects the room's 视频 tab and returns its list once the seeded clip is in it. */
    private static View showVideoTab(LivePlayActivity room, TabLayout tabs) throws Exception {
        // Index 3 is the video tab, the fourth of the tabs the room test asserts in order.
        tabs.getTabAt(3).select();
        waitFor(() -> room.findViewById(R.id.liva_tab_video_list) != null
                && viewWithText(room.findViewById(R.id.liva_tab_video_list), "精彩回顾") != null);
        return room.findViewById(R.id.liva_tab_video_list);
    }

    @Test
    public void aVideoTabRefreshThatFailsStopsItsSpinner() throws Exception {
        final LivePlayActivity room = startRoom("1");
        final TabLayout tabs = (TabLayout) room.findViewById(R.id.teltezo_tab_pager_tab_layout);
        // Four tabs means the room's details have loaded.
        waitFor(() -> tabs.getTabCount() == 4);
        final SwipeRefreshLayout swipe = showVideoTab(room, tabs).findViewById(R.id.pull_recycle_swipe);
        // The port comes from a socket closed when this block ends, so nothing listens on it by
        // the time useAsProxy is handed it.
        try (ServerSocket closed = new ServerSocket(0)) {
            StandInServer.useAsProxy(closed.getLocalPort());
        }
        // a kept-alive connection would still reach the stand-in
        ReflectionHelpers.<OkHttpClient>getField(OkHttpUtils.get(), "mClient").connectionPool().evictAll();
        try {
            swipe.setRefreshing(true); // as a pull does before it calls the tab
            // onRefresh is called directly on every TabVideoFragment, in place of a pull gesture.
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                if (f instanceof TabVideoFragment) ((TabVideoFragment) f).onRefresh();
            }
            // Passes only once the failed request has turned the spinner off.
            waitFor(() -> !swipe.isRefreshing());
        } finally {
            // Runs even when the wait fails, so the following test again starts from
            // startForTests.
            StandInServer.startForTests();
        }
    }

    @Test
    public void theRoomShowsItsTabsPlaysTheStreamTheArticleAndAClipUntilBackToLive() throws Exception {
        final LivePlayActivity room = startRoom("1");
        final TabLayout tabs = (TabLayout) room.findViewById(R.id.teltezo_tab_pager_tab_layout);
        // Four tabs means the room's details have arrived.
        waitFor(() -> tabs.getTabCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("主播厅", "聊天室", "图文", "视频"), names);
        // The live stream of live 1 plays as soon as the room opens.
        assertEquals("rtmp://live.example/live/1", playing(room));
        waitFor(() -> texts(room.findViewById(R.id.liva_tab_anchor_list)).contains("欢迎来到直播间"));
        final TextView like = (TextView) room.findViewById(R.id.live_play_like_count);
        // Seeded like count is 5; after the tap the server's reply must raise it to 6.
        assertEquals("5", like.getText().toString());
        like.performClick();
        waitFor(() -> "6".equals(like.getText().toString()));

        // Index 2 is the article tab, whose web view loads the live's post page with its post_id.
        tabs.getTabAt(2).select();
        waitFor(() -> room.findViewById(R.id.liva_tab_article_webview) != null
                && "http://files.example:2225/app-newmedia/posts/1.html?post_id=1".equals(
                shadowOf((WebView) room.findViewById(R.id.liva_tab_article_webview)).getLastLoadedUrl()));

        View clip = viewWithText(showVideoTab(room, tabs), "精彩回顾");
        ((View) clip.getParent()).performClick();
        // Runs the clip selection's main-thread work before reading the player.
        shadowOf(getMainLooper()).idle();
        assertEquals("http://files.example:2225/media/clip.mp4", playing(room));
        View backToLive = room.findViewById(R.id.live_play_btn_back_to_live);
        // While a clip plays, the back-to-live button is shown.
        assertEquals(View.VISIBLE, backToLive.getVisibility());
        // Checked without waiting, so switching back to the stream and hiding the button happen
        // within the click.
        backToLive.performClick();
        assertEquals("rtmp://live.example/live/1", playing(room));
        assertEquals(View.GONE, backToLive.getVisibility());

        // favourite needs a login: logged out, it opens the login screen
        room.findViewById(R.id.live_play_favorite).performClick();
        // The room, not the application, records this start, hence the room's shadow.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEndedLivePlaysItsPlayback() throws Exception {
        final LivePlayActivity room = startRoom("3");
        // Waits until the player's video view exists before reading what it plays.
        waitFor(() -> room.findViewById(R.id.live_player_layout).findViewById(R.id.mp_video_view) != null);
        // Live 3 is over, so its playback address plays instead of a stream.
        assertEquals("http://files.example:2225/media/live3.m3u8", playing(room));
    }

    /** Logs in as the stand-in's seeded B user. */
    private static void loginSeeded() {
        // Only the token is set; it matches the token the server seeds for its user, which is all
        // the requests below need.
        LoginInfo login = new LoginInfo();
        login.setToken("b-seed-token");
        APPInit.get().setLoginInfo(login);
    }

    @Test
    public void aRoomWhoseDetailsDidNotLoadTakesLikeShareAndFavouriteTaps() throws Exception {
        loginSeeded();
        // the server has no live 9, so the room's details never arrive
        final LivePlayActivity room = startRoom("9");
        // The like is still sent with only the id and the server's reply shows the success toast.
        room.findViewById(R.id.live_play_like_count).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        room.findViewById(R.id.live_play_iv_share).performClick();
        room.findViewById(R.id.live_play_favorite).performClick();
        // Runs anything the share and favourite taps posted before the check.
        shadowOf(getMainLooper()).idle();
        // The room stays open after all three taps on a room whose details never arrived.
        assertFalse(room.isFinishing());
    }

    @Test
    public void aCommentSentAppearsInTheChatTab() throws Exception {
        loginSeeded();
        final LivePlayActivity room = startRoom("1");
        final TabLayout tabs = (TabLayout) room.findViewById(R.id.teltezo_tab_pager_tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);
        // Index 1 is the chat tab, which lists the seeded chat message once loaded.
        tabs.getTabAt(1).select();
        waitFor(() -> room.findViewById(R.id.liva_tab_chat_list) != null
                && texts(room.findViewById(R.id.liva_tab_chat_list)).contains("来了"));
        // The comment input bar is shown while the chat tab is selected.
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_play_comment_input).getVisibility());

        // Tapping the comment label opens the input dialog taken as the latest dialog below.
        room.findViewById(R.id.live_play_tv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_input_et_edit)).setText("好看");
        dialog.findViewById(R.id.comment_input_btn_send).performClick();
        // The sent comment appears only once the chat list's poll brings it back.
        waitFor(() -> texts(room.findViewById(R.id.liva_tab_chat_list)).contains("好看"));
        assertFalse(dialog.isShowing());
        // the poll that brought it also hands it to the player as danmaku
        IDanmakus danmakus = ((DanmakuView) find(room.findViewById(R.id.live_player_layout), DanmakuView.class::isInstance)).getCurrentVisibleDanmakus();
        // The last visible danmaku carries the comment text.
        assertEquals("好看", danmakus.get(danmakus.size() - 1).text.toString());
    }
}
