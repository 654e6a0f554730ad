/*
 * Robolectric tests that drive the article, photo set, special topic and more-news screens against
 * JSON from the server that ItemScreens.reset clears before each test. Each test starts a screen
 * with ItemScreens.start and polls the main looper with waitFor until the asynchronous replies
 * have filled the views. It then clicks views and checks the Intent the app asked for next through
 * ItemScreens.next. Login state is kept in the account store, so tests that need a user call
 * ItemScreens.login and then pause and resume the controller, as returning from the login screen
 * would. The last test calls HtmlParseUtil.parseHtml directly, with no screen.
 */
package com.welmenia.goldpanda.activities;

import static com.welmenia.goldpanda.activities.ItemScreens.FILES;
import static com.welmenia.goldpanda.activities.ItemScreens.next;
import static com.welmenia.goldpanda.activities.ItemScreens.start;
import static com.welmenia.goldpanda.activities.ItemScreens.text;
import static com.welmenia.goldpanda.activities.ItemScreens.waitFor;
import static com.welmenia.goldpanda.activities.ItemScreens.waitForText;
import static com.welmenia.goldpanda.activities.ItemScreens.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.entity.HtmlNodeItem;
import com.welmenia.goldpanda.framework.tag.TagListView;
import com.welmenia.goldpanda.utils.HtmlParseUtil;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/** Generation A's article, photo set and special screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

    @Before
    public void setUp() {
        // Clears the server's records, logs out, drops the application's data and clears toasts,
        // so no test sees likes, comments or a session left by another test.
        ItemScreens.reset();
    }

    @Test
    public void articleShowsItsPartsAndLikesAfterTheLogin() throws Exception {
        // The controller is kept, not just the activity, because the like step at the end needs
        // pause and resume after logging in.
        ActivityController<NewsDetailActivity> c = start(NewsDetailActivity.class,
                new Intent().putExtra("NEWS_JSON_URL", FILES + "news/201.json"));
        NewsDetailActivity a = c.get();
        ViewGroup comments = a.findViewById(R.id.ll_comment_list);
        // Waits until the comment list holds its single row and the interaction bar has turned
        // visible, because both are filled in after the screen starts.
        waitFor(() -> comments.getChildCount() == 1 && a.findViewById(R.id.ll_act).getVisibility() == View.VISIBLE);
        assertEquals("熊猫新闻要闻一", text(a.getWindow().getDecorView(), R.id.news_detail_title));
        assertEquals("写得好", text(comments, R.id.item_common_reply_content));
        ViewGroup body = a.findViewById(R.id.news_detail_content_layout);
        // This article has three body blocks: index 0 is text and index 1 holds the image clicked
        // below.
        assertEquals(3, body.getChildCount());
        assertEquals("基地今天迎来两只幼崽。", text(body.getChildAt(0), R.id.news_detail_content_text));

        // Clicking the image opens the image pager with exactly one URL, the article's picture
        // resolved against the files base.
        body.getChildAt(1).findViewById(R.id.img_fore_layout).performClick();
        assertArrayEquals(new String[]{FILES + "news/201.png"},
                next(ImagePagerActivity.class).getStringArrayExtra("com.welmenia.goldpanda.IMAGES"));
        ((TagListView) a.findViewById(R.id.tagview)).getChildAt(0).performClick();
        // The first tag opens search with the tag's text as the key.
        assertEquals("熊猫", next(SearchActivity.class).getStringExtra("key"));
        ((ViewGroup) a.findViewById(R.id.ll_relate)).getChildAt(0).performClick();
        assertEquals(FILES + "news/204.json", next(NewsDetailActivity.class).getStringExtra("NEWS_JSON_URL"));
        a.findViewById(R.id.tv_act_send).performClick();
        // The interaction button passes the interaction on as JSON; only its id, 802, is checked.
        assertTrue(next(InteractionQuestionActivity.class).getStringExtra("INTERACTION_JSON").contains("802"));

        TextView title = a.findViewById(R.id.news_detail_title);
        float size = title.getTextSize();
        a.findViewById(R.id.tv_font_size_5).performClick();
        // Font size 5 scales text to 1.44 times its earlier size, so 20 px becomes about 28.8 px;
        // the 0.5 px tolerance absorbs rounding of the scaled size.
        assertEquals(size * 1.44f, title.getTextSize(), 0.5f);

        a.findViewById(R.id.panda_like).performClick();
        // With no session, the like button sends the user to login with IS_JUST_LOGIN set.
        assertTrue(next(LoginActivity.class).getBooleanExtra("IS_JUST_LOGIN", false));
        ItemScreens.login();
        // Pauses and resumes after saving the session, as coming back from the login screen would,
        // before the like is tried again.
        c.pause().resume();
        a.findViewById(R.id.panda_like).performClick();
        // A successful like shows the count as 1 and disables the button, so a second like can't
        // be sent.
        waitForText(a, R.id.panda_like_count, "1");
        assertTrue(!a.findViewById(R.id.panda_like).isEnabled());
    }

    @Test
    public void pullingTheArticleDownShowsNewCommentsAtTheChosenFontSize() throws Exception {
        // The font size is stored before the screen starts, so the screen opens at size 4; the
        // refresh below must keep that size.
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), "SETTING_FONT_SIZE", 4f);
        NewsDetailActivity a = start(NewsDetailActivity.class,
                new Intent().putExtra("NEWS_JSON_URL", FILES + "news/201.json")).get();
        ViewGroup comments = a.findViewById(R.id.ll_comment_list);
        ViewGroup body = a.findViewById(R.id.news_detail_content_layout);
        waitFor(() -> comments.getChildCount() == 1 && body.getChildCount() == 3);
        TextView title = a.findViewById(R.id.news_detail_title);
        float size = title.getTextSize();
        // Keeps the first body view so the test can later prove the body was rebuilt rather than
        // left in place.
        View firstBlock = body.getChildAt(0);
        // Adds a comment through the server's REST endpoint as the seeded user, so the refresh has
        // a second comment to show without going through the UI.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:2115/rest/").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("method=addComment&token=a-seed-token&newsId=201&comment=agree".getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request; 200 means the server accepted the comment.
        assertEquals(200, c.getResponseCode());

        View scroll = a.findViewById(R.id.sl_main);
        // A down, a 1000-pixel downward move and an up on the scroll view make up the pull-down
        // gesture that starts the refresh.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
        // Two comments and a new first block show that both the comments and the body were
        // reloaded.
        waitFor(() -> comments.getChildCount() == 2 && body.getChildCount() == 3 && body.getChildAt(0) != firstBlock);
        // The rebuilt title must keep the size chosen before the start instead of falling back to
        // the default.
        assertEquals(size, title.getTextSize(), 0.5f);
    }

    @Test
    public void articleVideoFloatsOverItsPlaceAndAudioPausesIt() throws Exception {
        String clip = "http://files.example:2225/media/clip.mp4";
        // Gives the clip a 60 second duration and no preparation delay in Robolectric's media
        // player shadow, so the player can prepare and start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        NewsDetailActivity a = start(NewsDetailActivity.class,
                new Intent().putExtra("NEWS_JSON_URL", FILES + "news/203.json")).get();
        ViewGroup body = a.findViewById(R.id.news_detail_content_layout);
        waitFor(() -> body.getChildCount() == 3);
        // The play button of the first block puts a player into fl_video_layout, outside the body
        // layout.
        body.getChildAt(0).findViewById(R.id.iv_play).performClick();
        IjkVideoView video = ((ViewGroup) a.findViewById(R.id.fl_video_layout)).getChildAt(0).findViewById(R.id.buffer);
        assertEquals(clip, String.valueOf(video.getVideoURI()));
        waitFor(video::isPlaying);
        // Starting the audio in the second block must stop the video, so the two don't play
        // together.
        body.getChildAt(1).findViewById(R.id.btn_play_audio).performClick();
        assertTrue(!video.isPlaying());
    }

    @Test
    public void photoSetShowsItsPhotosAndLikes() throws Exception {
        // Logs in before the screen starts, so the like goes to the server instead of to the login
        // screen.
        ItemScreens.login();
        PicsDetailActivity a = start(PicsDetailActivity.class,
                new Intent().putExtra("NEWS_JSON_URL", FILES + "news/202.json")).get();
        ViewPager pager = a.findViewById(R.id.vp_pics_detail);
        // Polls until the pager has an adapter; its count then gives the number of photos.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("雪后城市图集", text(pager.getChildAt(0), R.id.tv_pic_detail_title));
        a.findViewById(R.id.tvdianzhan).performClick();
        waitForToast("点赞成功");
    }

    @Test
    public void photoSetShowsEachPhotoOnceAfterTheLogin() throws Exception {
        ActivityController<PicsDetailActivity> c = start(PicsDetailActivity.class,
                new Intent().putExtra("NEWS_JSON_URL", FILES + "news/202.json"));
        PicsDetailActivity a = c.get();
        ViewPager pager = a.findViewById(R.id.vp_pics_detail);
        waitFor(() -> pager.getAdapter() != null);
        // Keeps the first adapter so the wait below can see it replaced after the login.
        PagerAdapter before = pager.getAdapter();
        a.findViewById(R.id.tvdianzhan).performClick();
        assertTrue(next(LoginActivity.class).getBooleanExtra("IS_JUST_LOGIN", false));
        ItemScreens.login();
        c.pause().resume();
        waitFor(() -> pager.getAdapter() != before);
        // The new adapter must still hold 3 photos, not 6, so reloading replaces the photos rather
        // than adding them a second time.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void specialListsItsChannelsAndOpensTheirNews() throws Exception {
        SpecialDetailActivity a = start(SpecialDetailActivity.class,
                new Intent().putExtra("NEWS_JSON_URL", FILES + "news/401.json")).get();
        ViewGroup sections = a.findViewById(R.id.ll_news_container);
        // The first channel holds two rows and the second holds one; all three counts are polled
        // in a single condition.
        waitFor(() -> sections.getChildCount() == 2 // the two channels load side by side
                && ((ViewGroup) sections.getChildAt(0).findViewById(R.id.ll_specail_news_list)).getChildCount() == 2
                && ((ViewGroup) sections.getChildAt(1).findViewById(R.id.ll_specail_news_list)).getChildCount() == 1);
        assertEquals("冰灯", text(sections.getChildAt(1), R.id.tv_specail_news_title));
        ViewGroup rows = sections.getChildAt(0).findViewById(R.id.ll_specail_news_list);
        assertEquals("雪中的熊猫", text(rows.getChildAt(0), R.id.tv_relate_item_title));
        // A channel row opens its article by JSON URL.
        rows.getChildAt(0).performClick();
        assertEquals(FILES + "news/201.json", next(NewsDetailActivity.class).getStringExtra("NEWS_JSON_URL"));

        // The more-news screen for one channel takes that channel's JSON URL and uses TITLE as its
        // header.
        SpecialMoreNewsActivity more = start(SpecialMoreNewsActivity.class, new Intent()
                .putExtra("JSON_URL", FILES + "zt/401/c1.json").putExtra("TITLE", "雪景")).get();
        ListView list = ((com.lee.pullrefresh.ui.PullToRefreshListView) more.findViewById(R.id.lv_sepcial_more)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("雪景", text(more.getWindow().getDecorView(), R.id.titletxt_center_act));
        // Clicking the row at position 1 opens its article by JSON URL.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(FILES + "news/201.json", next(NewsDetailActivity.class).getStringExtra("NEWS_JSON_URL"));
    }

    @Test
    public void bodyBlocksKeepTheirOrderAndTypes() {
        // Parses a body that mixes a paragraph, an image, a video embed, audio and aligned
        // paragraphs, resolved against a base URL.
        List<HtmlNodeItem> nodes = HtmlParseUtil.parseHtml("<p>one</p><p><img src=\"./a.png\"></p>"
                + "<embed mediatype=\"video\" src=\"./v.mp4\"></embed><audio src=\"http://h/a.mp3\"></audio>"
                + "<p align=\"center\">two</p><p align=\"right\">three</p>", "http://h/news");
        int[] types = new int[nodes.size()];
        for (int i = 0; i < types.length; i++) types[i] = nodes.get(i).getType();
        // One node per block, in source order: 3 for a plain paragraph, 2 for the image, 0 for the
        // video, 1 for the audio, 5 for the centred paragraph and 6 for the right-aligned one.
        assertArrayEquals(new int[]{3, 2, 0, 1, 5, 6}, types);
        // A source starting with ./ is resolved under the base, so ./a.png becomes the base
        // followed by /a.png.
        assertEquals("http://h/news/a.png", nodes.get(1).getSrc());
        assertEquals("http://h/news/v.mp4", nodes.get(2).getSrc());
        // Text nodes keep their HTML markup, tags included.
        assertEquals("<p>one</p>", nodes.get(0).getText());
        // inline text before a paragraph stays in front of it
        assertEquals("<b>bold</b><p>one</p>", HtmlParseUtil.parseHtml("<b>bold</b><p>one</p>", "http://h").get(0).getText());
    }
}
