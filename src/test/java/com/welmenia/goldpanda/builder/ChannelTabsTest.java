/*
 * Builds the main screen against StandInServer and checks each channel tab's lists. A list is
 * found by searching under the pager for a ListView whose items serialize to JSON containing a
 * given text. The test then reads a row or taps an item and reads the intent it started. setUp
 * resets the server, logs out and builds the main screen through startMain, which first runs a
 * throwaway main screen only when no category list is saved yet. Offline tests point the proxy at
 * a closed local port, after goOffline has waited for queued cache writes, and restore the shared
 * server in finally.
 */
package com.welmenia.goldpanda.builder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.InteractionActActivity;
import com.welmenia.goldpanda.activities.InteractionQuestionActivity;
import com.welmenia.goldpanda.activities.InteractionVoteActivity;
import com.welmenia.goldpanda.activities.LiveActivity;
import com.welmenia.goldpanda.activities.NewsDetailActivity;
import com.welmenia.goldpanda.activities.PandaMainActivity;
import com.welmenia.goldpanda.activities.PicsDetailActivity;
import com.welmenia.goldpanda.activities.QACommentListActivity;
import com.welmenia.goldpanda.activities.SpecialAuthorDetailActivity;
import com.welmenia.goldpanda.activities.SpecialDetailActivity;
import com.welmenia.goldpanda.activities.WebViewActivity;
import com.welmenia.goldpanda.activities.WenbaTopicActivity;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.http.response.CategoryResponseEntity;
import com.welmenia.goldpanda.http.response.SpecialCategoryResponseEntity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.common.PandaLive;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.ActivityUtils;
import com.welmenia.goldpanda.utils.CacheDBUtil;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * Generation A's channel tabs (PandaIndexFragment and its builders) against the stand-in server:
 * each tab shows its channel's seeded items, pages, counts, and a tap opens the item's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTabsTest {

    /**
     * Tests that restart the main screen replace this field, so showTab always works on the newest
     * instance.
     */
    private PandaMainActivity main;

    @Before
    public void setUp() throws Exception {
        StandInServer.startForTests().reset();
        AccountUtil.logout(RuntimeEnvironment.getApplication()); // the login is cached across tests
        main = startMain();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 20 s deadline is real time, and each round idles 200 ms of looper time and sleeps 20
        // ms so network threads can post back.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** The main screen as the second start sees it: the first one saved the server's channels. */
    private static PandaMainActivity startMain() throws Exception {
        // An empty CATEGORY_LIST means no start has saved the channels yet, so a first build
        // fetches them and the wait holds until the reply is stored.
        if ("".equals(SharedPreferencesUtil.getParam(RuntimeEnvironment.getApplication(), "CATEGORY_LIST", ""))) {
            Robolectric.buildActivity(PandaMainActivity.class).setup();
            waitFor(() -> !"".equals(SharedPreferencesUtil.getParam(RuntimeEnvironment.getApplication(), "CATEGORY_LIST", "")));
        }
        // The screen returned is a second build, so it starts from the saved list.
        return Robolectric.buildActivity(PandaMainActivity.class).setup().get();
    }

    private ViewPager showTab(String title) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_panda_index);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) {
                // The first tab whose title matches is shown, and passing false switches without a
                // scroll animation, so the page is current at once.
                pager.setCurrentItem(i, false);
                return pager;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * Collects every ListView under the view depth-first and does not look inside a ListView it
     * has already collected.
     */
    private static void lists(View view, List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static int indexOf(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Matching on the item's JSON lets the text sit in any field. The first item
            // containing it wins, and a null adapter or no match gives -1.
            if (JSON.toJSONString(adapter.getItem(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until a list under root passes the check. */
    private static ListView listWhere(View root, Predicate<ListView> check) throws Exception {
        // An array holds the hit because the lambda cannot assign a local. When several lists
        // pass, the last one found is kept.
        final ListView[] hit = new ListView[1];
        waitFor(() -> {
            List<ListView> found = new ArrayList<>();
            lists(root, found);
            for (ListView list : found) {
                if (check.test(list)) {
                    hit[0] = list;
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    /** Waits until a list under root shows an item holding the text. */
    private static ListView listWith(View root, String text) throws Exception {
        return listWhere(root, list -> indexOf(list, text) >= 0);
    }

    private static Intent tap(ListView list, String text) {
        int position = indexOf(list, text);
        // No row view is passed. A text that is not found passes position -1.
        list.performItemClick(null, position, position);
        // The list's context is the hosting activity, and reading its next started intent consumes
        // that intent.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    /** A pull up at the end of the list, as the pull view reports it to its listener. */
    private static void pullUp(ListView list) throws Exception {
        // startLoading is private, so it is reached by reflection and invoked on the list's
        // parent, the pull view that wraps it.
        Method startLoading = PullToRefreshBase.class.getDeclaredMethod("startLoading");
        startLoading.setAccessible(true);
        startLoading.invoke(list.getParent());
    }

    private static List<Integer> showTypes(ListView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is cast to PandaNews, so this works only on lists of news items.
            types.add(((PandaNews) list.getAdapter().getItem(i)).getSHOWTYPE());
        }
        return types;
    }

    private static String rowText(ListView list, int position, int id) {
        // A fresh row is built with no convertView, so its text comes from binding alone.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBannerRowsAndBlocksAndATapOpensTheItem() throws Exception {
        ListView list = listWith(showTab("精选"), "要闻三：天气预报");
        // banner (channel type 1) on top, news rows (2), a cover-flow block (3), a topic block (4)
        assertEquals(Arrays.asList(6, 1, 1, 1, 8, 7), showTypes(list));
        // Every position must yield a view, so every show type here has a row layout.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertNotNull(list.getAdapter().getView(i, null, list));
        }
        Intent open = tap(list, "要闻三：天气预报");
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen receives the item's JSON URL rather than the item itself.
        assertEquals("http://files.example:2225/trs/xwzd/news/201.json", open.getStringExtra("NEWS_JSON_URL"));
    }

    @Test
    public void newsTabCountsCommentsPagesAndReadsThePinnedForm() throws Exception {
        ViewPager pager = showTab("要闻");
        ListView list = listWith(pager, "熊猫新闻要闻一");
        // Comment counts arrive after the list, so the wait holds until the first item's count is
        // filled in as 1.
        waitFor(() -> ((PandaNews) list.getAdapter().getItem(0)).getCommontcount() == 1);
        // Non-digits are stripped so that only the count is compared, whatever label surrounds it.
        assertEquals("1", rowText(list, 0, R.id.tv_index_news_reply_count).replaceAll("\\D", ""));
        // 204 (SHOWTYPE 2) finds no partner in 202 (SHOWTYPE 3), so it stands alone
        assertEquals(Arrays.asList(1, 1, 3, 4, 5), showTypes(list));

        // The pull-up loads the next page, which adds one item and takes the list from five to
        // six.
        pullUp(list);
        listWith(pager, "要闻三：天气预报");
        assertEquals(6, list.getAdapter().getCount());

        // the pinned form: the news of channels 1 and 2, channel -1 left out
        listWhere(showTab("本地"), pinned -> pinned.getAdapter() != null && pinned.getAdapter().getCount() == 3
                && indexOf(pinned, "要闻二：交通新规") == 0 && indexOf(pinned, "熊猫新闻要闻一") == 2);
    }

    /** Waits for the cache writes, then points the proxy at a closed port. */
    private static void goOffline() throws Exception {
        CountDownLatch written = new CountDownLatch(1); // the cache is written on AsyncTask's serial executor
        // AsyncTask.execute runs on the serial executor, so the latch opens only after the tasks
        // queued before it, including the cache writes.
        AsyncTask.execute(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));
        // Port 0 yields a free port, and the socket is closed when the block ends, leaving the
        // proxy pointed at a port nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            StandInServer.useAsProxy(closed.getLocalPort());
        }
    }

    @Test
    public void aChannelReadOfflineComesFromTheCache() throws Exception {
        ListView online = listWith(showTab("要闻"), "熊猫新闻要闻一");
        // The first start fills the cache, comment count included, before the network goes away.
        waitFor(() -> ((PandaNews) online.getAdapter().getItem(0)).getCommontcount() == 1);
        goOffline();
        try {
            // A new main screen built offline must show the channel from the cache, with the
            // special item and the same count of 1.
            main = startMain();
            ListView offline = listWith(showTab("要闻"), "熊猫新闻要闻一");
            assertTrue(indexOf(offline, "冬季专题") >= 0);
            assertEquals(1, ((PandaNews) offline.getAdapter().getItem(indexOf(offline, "熊猫新闻要闻一"))).getCommontcount());
        } finally {
            StandInServer.startForTests();
        }
    }

    @Test
    public void aCategoryOfAnUnknownTypeLeavesEachTabOnItsOwnPage() throws Exception {
        listWith(showTab("精选"), "要闻三：天气预报"); // the first start's category reply is in
        // The saved category reply is read back, given an extra entry at index 1 and stored again
        // before the restart.
        CategoryResponseEntity categories = JSON.parseObject((String) SharedPreferencesUtil.getParam(main, "CATEGORY_LIST", ""), CategoryResponseEntity.class);
        CategoryItem unknown = new CategoryItem();
        unknown.setProgramId(99);
        unknown.setProgramName("新栏目");
        unknown.setProgramEnName("New");
        // newsType 999 matches none of the tab types, which is the case under test.
        unknown.setNewsType(999);
        categories.getPrograms().add(1, unknown);
        SharedPreferencesUtil.setParam(main, "CATEGORY_LIST", JSON.toJSONString(categories));
        try (ServerSocket closed = new ServerSocket(0)) {
            int deadPort = closed.getLocalPort();
            // Closing the socket before setting the proxy leaves a port that refuses connections,
            // so the saved list is not replaced.
            closed.close();
            StandInServer.useAsProxy(deadPort); // no new category reply replaces the saved list
            main = startMain();
            // The 图片 tab must still become current and set the title, even with the unknown entry
            // ahead of it.
            showTab("图片");
            assertEquals("图片", ((TextView) main.findViewById(R.id.tv_index_title_name)).getText().toString());
        } finally {
            StandInServer.startForTests();
        }
    }

    @Test
    public void aPullUpThatFailsLoadsThatPageOnTheNextPull() throws Exception {
        ViewPager pager = showTab("要闻");
        ListView list = listWith(pager, "熊猫新闻要闻一");
        waitFor(() -> ((PandaNews) list.getAdapter().getItem(0)).getCommontcount() == 1);
        try (ServerSocket closed = new ServerSocket(0)) {
            int deadPort = closed.getLocalPort();
            closed.close();
            StandInServer.useAsProxy(deadPort);
            // The pull fails against the closed port, and the wait holds until the pull view
            // leaves its loading state.
            pullUp(list);
            waitFor(() -> !((PullToRefreshBase<?>) list.getParent()).isPullLoading());
        } finally {
            StandInServer.startForTests();
        }
        // With the shared server back, the same pull must load the page that failed, bringing in
        // its item.
        pullUp(list);
        listWith(pager, "要闻三：天气预报");
    }

    @Test
    public void sixColumnCategoriesFromTheCacheShowTheirFirstFiveTabs() throws Exception {
        List<SpecialCategoryResponseEntity.SpecialCategoryItem> six = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            SpecialCategoryResponseEntity.SpecialCategoryItem category = new SpecialCategoryResponseEntity.SpecialCategoryItem();
            category.setId(i);
            category.setName("分类" + i);
            six.add(category);
        }
        // Six categories are cached first, and once the network is gone the tab can read only
        // these.
        CacheDBUtil.save(six);
        goOffline(); // the categories come from the cache alone
        try {
            ViewPager pager = showTab("专栏");
            // The fifth title slot must show 分类5 from the cache.
            waitFor(() -> "分类5".equals(((TextView) pager.findViewById(R.id.tab_title_5)).getText().toString()));
        } finally {
            StandInServer.startForTests();
        }
    }

    @Test
    public void picturesVideoLiveAndSpecialTabsOpenTheirScreens() throws Exception {
        ListView pics = listWith(showTab("图片"), "雪后图集二");
        // A picture item opens the picture detail screen.
        assertEquals(PicsDetailActivity.class.getName(), tap(pics, "雪后城市图集").getComponent().getClassName());

        ListView video = listWith(showTab("视频"), "钓鱼技巧视频");
        Intent open = tap(video, "江边晨景视频");
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // A video item opens the news detail screen with its JSON URL, just as a news item does.
        assertEquals("http://files.example:2225/trs/xwzd/news/203.json", open.getStringExtra("NEWS_JSON_URL"));

        ListView live = listWith(showTab("直播"), "熊猫直播：基地探访");
        View row = live.getAdapter().getView(0, null, live);
        // A live in progress shows its state text on the red background colour.
        assertEquals("进行中", ((TextView) row.findViewById(R.id.index_live_state)).getText().toString());
        assertEquals(main.getResources().getColor(R.color.panda_zhibo_red),
                ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.ll_info).getBackground()).getColor());
        open = tap(live, "熊猫直播：基地探访");
        assertEquals(LiveActivity.class.getName(), open.getComponent().getClassName());
        // The live object in the intent carries the stream URL inside its content.
        assertEquals("rtmp://live.example/live/1",
                ((PandaLive) open.getSerializableExtra("NEWS_OBJECT")).getContent().getVideoUrl());

        ListView special = listWith(showTab("专题"), "冬季专题");
        assertEquals(SpecialDetailActivity.class.getName(), tap(special, "冬季专题").getComponent().getClassName());
    }

    @Test
    public void aLiveRoomsPostsCarryItsHostsName() throws Exception {
        ListView live = listWith(showTab("直播"), "熊猫直播：基地探访");
        // The room is built from the intent that the tap started.
        LiveActivity room = Robolectric.buildActivity(LiveActivity.class, tap(live, "熊猫直播：基地探访")).setup().get();
        ListView posts = ((PullToRefreshListView) room.findViewById(R.id.lv_live_list)).getRefreshableView();
        waitFor(() -> posts.getAdapter() != null && posts.getChildCount() == 1);
        // Each post row carries the host's name next to the post.
        assertEquals("熊猫新闻", ((TextView) posts.getChildAt(0).findViewById(R.id.ctv_compere_name)).getText().toString());
    }

    @Test
    public void aTextRowBoundAgainForAnItemWithoutColourDropsTheColour() throws Exception {
        ListView list = listWith(showTab("要闻"), "雪后城市图集");
        int text = indexOf(list, "雪后城市图集"); // SHOWTYPE 3: a text row
        PandaNews item = (PandaNews) list.getAdapter().getItem(text);
        // A colour is set and a row is bound, then the colour is cleared and that row is rebound
        // as convertView. The second binding must reset the background to white and the title to
        // black rather than keep #336699.
        item.setBACKCOLOR("#336699");
        View row = list.getAdapter().getView(text, null, list);
        item.setBACKCOLOR("");
        row = list.getAdapter().getView(text, row, list);
        assertEquals(Color.WHITE, ((ColorDrawable) row.findViewById(R.id.text_news_layout).getBackground()).getColor());
        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.tv_index_news_title_3)).getCurrentTextColor());
    }

    @Test
    public void wenbaListsThemeAndFreeQuestions() throws Exception {
        ViewPager pager = showTab("问吧");
        ListView themes = listWith(pager, "冬天怎么带熊猫幼崽");
        Intent open = tap(themes, "冬天怎么带熊猫幼崽");
        assertEquals(WenbaTopicActivity.class.getName(), open.getComponent().getClassName());

        ListView questions = listWith(pager, "幼崽吃什么？");
        assertEquals(3, questions.getAdapter().getCount());
        open = tap(questions, "幼崽吃什么？");
        assertEquals(QACommentListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(611L, open.getLongExtra("NEWS_ID", 0));
    }

    @Test
    public void interactionItemsOpenTheirScreensOrTheWebPage() throws Exception {
        ListView list = listWith(showTab("互动"), "合作活动");
        assertEquals("活动报名", rowText(list, indexOf(list, "冬令营报名"), R.id.tv_count));
        assertEquals("投票", rowText(list, indexOf(list, "年度人物投票"), R.id.tv_count));
        assertEquals("问卷调查", rowText(list, indexOf(list, "读者调查"), R.id.tv_count));
        assertEquals(InteractionActActivity.class.getName(), tap(list, "冬令营报名").getComponent().getClassName());
        assertEquals(InteractionVoteActivity.class.getName(), tap(list, "年度人物投票").getComponent().getClassName());
        Intent survey = tap(list, "读者调查");
        assertEquals(InteractionQuestionActivity.class.getName(), survey.getComponent().getClassName());
        assertTrue(survey.getStringExtra("INTERACTION_JSON").contains("802"));
        Intent web = tap(list, "合作活动");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://files.example:2225/app-newmedia/about.html", web.getStringExtra("NEWS_JSON_URL"));
    }

    @Test
    public void columnistsSubscribeOnceLoggedInAndTheirWorksShowInMySubscriptions() throws Exception {
        ViewPager pager = showTab("专栏");
        ListView authors = listWith(pager, "周财");
        // The button is taken from a freshly built row for the first author.
        TextView subscribe = (TextView) authors.getAdapter().getView(0, null, authors).findViewById(R.id.btn_sub);
        subscribe.performClick();
        // setUp logged out, so the first tap only asks for a login.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        AccountInfo account = new AccountInfo();
        account.setToken("a-seed-token");
        // Saving a token makes the next tap act as logged in.
        AccountUtil.saveLoginInfo(main, account);
        subscribe.performClick();
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // rowText binds a new row, so the label reflects the adapter's data after the subscribe
        // reply.
        assertEquals("已订阅", rowText(authors, 0, R.id.btn_sub));
        Intent author = tap(authors, "周财");
        assertEquals(SpecialAuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        // 周财's page lists his own work
        Activity page = Robolectric.buildActivity(SpecialAuthorDetailActivity.class, author).setup().get();
        // The author page shows 年末理财提醒 and not 冬天读什么书, so it lists only this author's work.
        assertEquals(-1, indexOf(listWith(page.getWindow().getDecorView(), "年末理财提醒"), "冬天读什么书"));

        ListView works = listWith(showTab("订阅"), "年末理财提醒");
        // The subscriptions tab holds exactly the one work of the one subscribed author.
        assertEquals(1, works.getAdapter().getCount());
        Intent open = tap(works, "年末理财提醒");
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://files.example:2225/trs/xwzd/news/7021.json", open.getStringExtra("NEWS_JSON_URL"));

        ((TextView) authors.getAdapter().getView(0, null, authors).findViewById(R.id.btn_sub)).performClick();
        // Tapping the button again unsubscribes, and the label goes back to 订阅.
        waitFor(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订阅", rowText(authors, 0, R.id.btn_sub));

        // the second category tab lists its own authors
        TextView culture = (TextView) showTab("专栏").findViewById(R.id.tab_title_2);
        // The second category tab is titled 文化, and tapping it loads that category's authors into
        // the same pager.
        assertEquals("文化", culture.getText().toString());
        culture.performClick();
        listWith(pager, "林书");
    }

    @Test
    public void aLiveItemOpensOnlyTheLiveScreen() throws Exception {
        PandaNews item = new PandaNews();
        item.setNewsid(301);
        item.setTYPENEWS(4);
        item.setNewsUrl("http://files.example:2225/trs/xwzd/news/301.json");
        // A live item gets no intent back, and the live screen is started afterwards with a live
        // object whose status comes from the fetched file.
        assertNull(ActivityUtils.getIntent(main, item));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("进行中", ((PandaLive) live.getSerializableExtra("NEWS_OBJECT")).getContent().getStatus());
        // Only one screen may be started for the item, so nothing is queued once the live intent
        // is taken.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
