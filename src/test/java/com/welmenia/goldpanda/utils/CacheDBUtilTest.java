/*
 * Saves news lists through CacheDBUtil and reads them back the way the news tabs do, under
 * Robolectric. save waits on a marker task placed behind the write on AsyncTask's serial executor,
 * and read pumps the main looper until the callback delivers. The test checks the ten-row limit,
 * filtering by channel, saved order, the attached partner and replacement by newsId on a second
 * save.
 */
package com.welmenia.goldpanda.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.welmenia.goldpanda.http.response.common.PandaNews;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offline news cache: a channel's list saved as the news tabs save it, read back as they read it. */
@RunWith(RobolectricTestRunner.class)
public class CacheDBUtilTest {

    private static final String CHANNEL = "http://files.example:2225/trs/xwzd/yw/list.json";

    private static PandaNews news(long newsId, String title, String channelUrl) {
        PandaNews news = new PandaNews();
        news.setNewsid(newsId);
        news.setNewsTitle(title);
        news.setChannelUrl(channelUrl);
        return news;
    }

    /** Saves as IndexCommonBuilder does (replaceAsync on the serial executor), waits for it to be written. */
    private static void save(List<PandaNews> items) throws InterruptedException {
        CacheDBUtil.replaceAsync(items, new PandaNewsTwoStage());
        CountDownLatch written = new CountDownLatch(1);
        // AsyncTask.execute runs on the default serial executor, which runs one task at a time in
        // submission order, so this countdown fires only after the tasks queued before it. The
        // 10-second await fails the test rather than letting it hang.
        AsyncTask.execute(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));
    }

    /** Reads as IndexCommonBuilder.readCache does: the latest 10 rows of the channel that are not partners. */
    private static List<PandaNews> read() throws InterruptedException {
        final List<List<PandaNews>> reply = new ArrayList<>();
        CacheDBUtil.findListLatelyInColumnsAsync(PandaNews.class, new String[]{"channelUrl", "isChild"},
                new String[]{CHANNEL, "0"}, 10, false, new PandaNewsTwoStage(),
                new CacheDBUtil.CacheReadCallback<PandaNews>() {
                    @Override
                    public void onListCacheReadCallback(List<PandaNews> result) {
                        reply.add(result);
                    }

                    @Override
                    public void onObjectCacheReadCallback(PandaNews ts) {
                    }
                });
        // The callback may be posted to the main looper, which Robolectric leaves paused, so each
        // pass sleeps 10 ms and then idles it. After 1000 passes, about 10 seconds, the assert
        // below fails on an empty reply.
        for (int i = 0; i < 1000 && reply.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, reply.size());
        return reply.get(0);
    }

    private static List<String> titles(List<PandaNews> items) {
        List<String> titles = new ArrayList<>();
        for (PandaNews item : items) {
            titles.add(item.getNewsTitle());
        }
        return titles;
    }

    @Test
    public void aChannelsNewsComeBackNewestTenInSavedOrderWithTheirPartners() throws Exception {
        List<PandaNews> items = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        // This builds twelve items with ids 101 to 112. With a limit of ten, the read keeps news 3
        // to news 12, so news 1 and 2 are left out of expected.
        for (int i = 1; i <= 12; i++) {
            items.add(news(100 + i, "news " + i, CHANNEL));
            if (i > 2) {
                expected.add("news " + i);
            }
        }
        // Index 11 is news 12, the last of the ten read back, so its partner must show up on
        // cached.get(9).
        PandaNews pair = items.get(11);
        pair.setSHOWTYPE(2);
        pair.setChildId(200);
        pair.setPartner(news(200, "partner", CHANNEL));
        save(items);
        // This row belongs to another channel and is saved later, so the channelUrl condition in
        // read must filter it out.
        save(java.util.Collections.singletonList(news(300, "other channel", "http://files.example:2225/trs/xwzd/ty/list.json")));

        List<PandaNews> cached = read();
        assertEquals(expected, titles(cached));
        assertEquals("partner", cached.get(9).getPartner().getNewsTitle());

        // a refresh brings the same news again: each newsId keeps one row, with the new title
        List<PandaNews> refreshed = new ArrayList<>();
        for (int i = 3; i <= 12; i++) {
            refreshed.add(news(100 + i, "news " + i + " updated", CHANNEL));
        }
        save(refreshed);
        assertEquals(titles(refreshed), titles(read()));
    }
}
