/*
 * Converts "yyyy-MM-dd HH:mm:ss" strings into relative-age labels, clock times, years or month-day
 * text, and formats millisecond durations as clock strings. The parsing methods share the one
 * static sdf. Empty input returns a fixed fallback string, and parse failures fall back to the
 * input or to "".
 */
package com.welmenia.goldpanda.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***
 * 时间格式转换工具
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    /**
     * 86,400,000 ms.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;

    private static final long ONE_HOUR = 60 * 60 * 1000;

    /**
     * The input pattern that every string-parsing method here expects.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** 时间转化为较远 如3天前，今天 */
    public static String time2befor(final String time) {
        try {
            Date date = null;
            String result;
            long l;
            if (TextUtils.isEmpty(time)) {
                return "很久以前";
            } else {
                result = time;
            }
            try {
                date = sdf.parse(time);
            } catch (Exception e) {
                // A non-empty string that fails to parse is returned unchanged.
                return result;
            }
            // Elapsed ms picks the label: over a day gives whole days (3.5 days → "3天前"), 12 to 24
            // hours gives "今天", 1 to 12 hours gives whole hours, 10 minutes (600,000 ms) to 1 hour
            // gives minutes (1,500,000 ms → "25分钟前"). Anything shorter, including future times
            // with negative l, gives "1分钟前".
            l = System.currentTimeMillis() - date.getTime();// 时间差 ms
            if (l > ONE_DAY) {
                int day = (int) (l / ONE_DAY);
                result = day + "天前";
            } else if (l > ONE_DAY / 2) {
                result = "今天";
            } else if (l > ONE_HOUR) {
                int hour = (int) (l / ONE_HOUR);
                result = hour + "小时前";
            }else if(l >  ONE_HOUR / 6){
                int min = (int) (l / (ONE_HOUR / 60));
                result = min + "分钟前";
            } else {
                result = "1"+"分钟前";
            }
            return result;
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * 毫秒转换为字符串
     */
    public static String millisToString(long millis) {
        // The sign is kept apart and applied at the end: -3,725,000 ms is 3725 s, so sec 5, min 2,
        // hours 1, giving "-01:02:05". Hours are not wrapped at 24, and "00" only sets a minimum
        // width.
        boolean negative = millis < 0;
        millis = Math.abs(millis);

        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        String time;
        // A Locale.US format keeps ASCII digits whatever the device locale is.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        // millis now holds whole hours, so under one hour the hour field is left out: 125,000 ms
        // gives "02:05".
        if (millis > 0) {
            time = (negative ? "-" : "") + format.format(hours) + ":" + format.format(min) + ":" + format.format(sec);
        } else {
            time = (negative ? "-" : "") + format.format(min) + ":" + format.format(sec);
        }
        return time;
    }

    /**
     *  时间转化为较短时间 如  13:12:00
     */
    public static String shortTimeFormat(String time){
        if(TextUtils.isEmpty(time)){
            return "开始";
        }
        String shorTime = time;
        try {
            Date date = sdf.parse(time);
            // This local sdf shadows the shared parser; if parsing fails, the original string is
            // returned.
            SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
            shorTime = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return shorTime;
    }

    public static String getYear(String time){
        if(TextUtils.isEmpty(time)){
            return "2015";
        }
        SimpleDateFormat sdf2=new SimpleDateFormat("yyyy");
        String shorTime = "";
        try {
            // On a parse failure the result stays "", not the fallback year.
            Date date = sdf.parse(time);
            shorTime = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return shorTime;
    }

    public static String getDay(String time){
        if(TextUtils.isEmpty(time)){
            return "1月1日";
        }
        SimpleDateFormat sdf3=new SimpleDateFormat("MM月dd日");
        String shorTime = "";
        try {
            // Formats month and day with the Chinese units, for example month 3 and day 5 become
            // "03月05日"; on a parse failure the result is "".
            Date date = sdf.parse(time);
            shorTime = sdf3.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return shorTime;
    }

    public static long getLongDateFormat(String date){
        // Empty input gives 0. Other text goes through Date's legacy string constructor, which
        // throws IllegalArgumentException on text it cannot read.
        return TextUtils.isEmpty(date) ? 0 : new Date(date).getTime();
    }

}
