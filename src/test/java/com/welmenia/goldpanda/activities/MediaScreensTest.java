/*
 * Routes list items through ActivityUtils.getIntent, using items parsed from JSON, then builds the
 * screen that was started and checks it. A live item (TYPENEWS 4) gets null back from getIntent,
 * and the live screen's intent shows up later among the application's started activities. Each
 * live test therefore waits for that intent before reading it with next. Link items (DOCTYPE 30)
 * get an intent back at once, picked by URL: an rtmp, an m3u8 and an html URL each open a
 * different screen. ItemScreens supplies the start, wait and text helpers, and its reset runs
 * before every test.
 */
package com.welmenia.goldpanda.activities;

import static com.welmenia.goldpanda.activities.ItemScreens.FILES;
import static com.welmenia.goldpanda.activities.ItemScreens.next;
import static com.welmenia.goldpanda.activities.ItemScreens.start;
import static com.welmenia.goldpanda.activities.ItemScreens.text;
import static com.welmenia.goldpanda.activities.ItemScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.tencent.smtt.sdk.WebView;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.http.response.common.PandaLive;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.ActivityUtils;
import com.welmenia.goldpanda.vr.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/** Generation A's live room and the players and web page that list items open, as ActivityUtils routes them. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Before
    public void setUp() {
        ItemScreens.reset();
    }

    /**
     * Builds a bare Activity only to serve as the routing context, parses the JSON into a
     * PandaNews and returns whatever getIntent gives. That is null when the routing starts the
     * screen itself, as it does for the live item.
     */
    private static Intent route(String item) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        return ActivityUtils.getIntent(list, JSON.parseObject(item, PandaNews.class));
    }

    /**
     * TYPENEWS 4 marks the item as a live one, and newsUrl points at news/301.json under FILES.
     * The two image fields hold semicolon-separated pairs.
     */
    private static final String LIVE_ITEM = "{\"newsid\":301,\"newsTitle\":\"熊猫直播：基地探访\",\"TYPENEWS\":4,\"newsUrl\":\"" + FILES
            + "news/301.json\",\"newsImageName\":\"16-9.jpg;icon.jpg\",\"newsImage\":\"http://files.example:2225/img/red.png;http://files.example:2225/img/avatar.png\"}";

    @Test
    public void liveRoomShowsItsHeaderAndTheHostsPosts() throws Exception {
        // A null result means getIntent returned no intent, and the live screen is started
        // afterwards, so the next line waits on the application's started activities.
        assertEquals(null, route(LIVE_ITEM));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The live room is built from exactly the intent that the routing produced.
        LiveActivity a = start(LiveActivity.class, next(LiveActivity.class)).get();
        View root = a.getWindow().getDecorView();
        assertEquals("熊猫直播/熊猫直播：基地探访", text(root, R.id.tv_act_live_title));
        assertTrue(text(root, R.id.tv_act_live_member).startsWith("参与人数"));
        ListView posts = ((PullToRefreshListView) a.findViewById(R.id.lv_live_list)).getRefreshableView();
        // Posts load after the screen is up, so the wait covers both the adapter being set and
        // exactly one post being laid out.
        waitFor(() -> posts.getAdapter() != null && posts.getChildCount() == 1);
        assertEquals("主持人已到达基地", text(posts.getChildAt(0), R.id.ctv_live_comment_content));

        // Tapping play loads the live stream into the IjkVideoView, and its URI comes from the
        // live content rather than the item's newsUrl.
        a.findViewById(R.id.iv_play).performClick();
        assertEquals("rtmp://live.example/live/1", String.valueOf(((IjkVideoView) a.findViewById(R.id.buffer)).getVideoURI()));
        // The right title button opens the comment list for this live, keyed by the item's newsid
        // 301.
        a.findViewById(R.id.titlebtn_right_act).performClick();
        assertEquals(301L, next(NewsCommentListActivity.class).getLongExtra("NEWS_ID", 0));
    }

    @Test
    public void liveRoomMemberCountStaysWithinTheItemsRange() throws Exception {
        // the seeded live gives its member count as the range "Member=10-50"
        route(LIVE_ITEM);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The live object travels in the NEWS_OBJECT extra, and its newsContent holds the member
        // range that handleVideo turns into a count.
        String content = ((PandaLive) next(LiveActivity.class).getSerializableExtra("NEWS_OBJECT")).getNewsContent();
        // The count is sampled a hundred times, and every value must parse as a long and lie
        // between 10 and 50 inclusive.
        for (int i = 0; i < 100; i++) {
            long member = Long.parseLong(PandaApplication.handleVideo(content).getMember());
            assertTrue("member " + member, member >= 10 && member <= 50);
        }
    }

    @Test
    public void backKeyLeavesTheLiveRoom() throws Exception {
        route(LIVE_ITEM);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LiveActivity a = start(LiveActivity.class, next(LiveActivity.class)).get();
        // A full back press needs both the down and the up event, and the activity must be
        // finishing afterwards.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkItemsOpenThePanoramaPlayerTheRadioOrTheWebPage() throws Exception {
        // DOCTYPE 30 items are routed by their newsUrl: an rtmp URL opens the panorama
        // PlayerActivity, whose status text must reach the playing state.
        PlayerActivity vr = start(PlayerActivity.class, route("{\"DOCTYPE\":30,\"newsUrl\":\"rtmp://live.example/live/2\"}")).get();
        waitFor(() -> "播放中".equals(text(vr.getWindow().getDecorView(), R.id.tv_vr_player_status)));

        // An m3u8 URL opens the radio screen, titled with newsTitle, and the test waits until its
        // player reports playing.
        AudioActivity radio = start(AudioActivity.class, route("{\"DOCTYPE\":30,\"newsTitle\":\"熊猫电台\",\"newsUrl\":\"http://files.example:2225/media/live1.m3u8\"}")).get();
        assertEquals("熊猫电台", text(radio.getWindow().getDecorView(), R.id.titletxt_center_act));
        IjkVideoView player = radio.findViewById(R.id.buffer);
        waitFor(player::isPlaying);

        // A plain http page URL opens the web screen, which must load exactly that URL.
        WebViewActivity web = start(WebViewActivity.class, route("{\"DOCTYPE\":30,\"newsUrl\":\"http://files.example:2225/app-newmedia/about.html\"}")).get();
        assertEquals("http://files.example:2225/app-newmedia/about.html", ((WebView) web.findViewById(R.id.webview)).getUrl());
    }
}
