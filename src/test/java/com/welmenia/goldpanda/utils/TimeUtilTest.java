/*
 * Pins the relative-time and duration strings that TimeUtil produces, feeding time2befor
 * timestamps built from the current clock in its yyyy-MM-dd HH:mm:ss form.
 */
package com.welmenia.goldpanda.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The times shown beside news and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilTest {

    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void relativeTimeStepsFromDaysDownToMinutes() {
        long hour = 3600_000L;
        assertEquals("2天前", TimeUtil.time2befor(ago(50 * hour)));
        assertEquals("今天", TimeUtil.time2befor(ago(13 * hour)));
        // The extra minute and the extra five seconds keep the elapsed time off an exact hour or
        // minute boundary, so the expected count does not depend on how the boundary is rounded.
        assertEquals("5小时前", TimeUtil.time2befor(ago(5 * hour + 60_000)));
        assertEquals("25分钟前", TimeUtil.time2befor(ago(25 * 60_000 + 5_000)));
        assertEquals("1分钟前", TimeUtil.time2befor(ago(3 * 60_000)));
        // An empty string gives the long-ago text, while a string that is not a date comes back
        // unchanged.
        assertEquals("很久以前", TimeUtil.time2befor(""));
        assertEquals("yesterday", TimeUtil.time2befor("yesterday"));
    }

    @Test
    public void durationsShowHoursOnlyFromOneHourUp() {
        // 3,725,000 ms is 1 h 2 min 5 s. Below an hour, 65,000 ms shows only minutes and seconds,
        // and a negative value gets a leading minus.
        assertEquals("01:02:05", TimeUtil.millisToString(3_725_000));
        assertEquals("01:05", TimeUtil.millisToString(65_000));
        assertEquals("-01:05", TimeUtil.millisToString(-65_000));
    }
}
