/*
 * Static helpers that turn epoch-millisecond times into display strings, each returning an empty
 * string for 0. The first two choose a relative label by elapsed time (under a minute, minutes,
 * hours) and fall back to a date. The two live helpers split today, yesterday and older, one by
 * elapsed duration and one by calendar midnight. The last one shows only the time for today and
 * the full date otherwise. Formatters are created on each call and use the default locale and time
 * zone.
 */
package com.welmenia.goldpanda.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     *
     * 格式化新闻等项目时间
     */
    public static String formatTimeToString(long newsTime){
        String time = "";
        if (newsTime ==0){
            time = "";

        }else {
            long newDate = new Date().getTime();
            // Milliseconds elapsed since newsTime. A time in the future gives a negative value,
            // which falls into the first branch.
            long overTime = newDate - newsTime;

            //一分钟内
            if (overTime<60*1000){
                time = "刚刚";
                //一小时内
            }else if (overTime<60*60*1000){
                // Integer division truncates. For example, 150000 ms gives 150 s, which gives 2
                // minutes.
                long min = (overTime /1000) /60;
                time = min+"分钟前";
                //一天内
            }else if (overTime<24*60*60*1000){
                // Truncated to whole hours. For example, 7199999 ms, just under two hours, reads
                // as 1.
                long hour = (overTime /1000) /60 /60;
                time = hour + "小时前";
                //一天外
            }else {
                // Older than 24 hours shows month and day only, with no year or time.
                SimpleDateFormat forat = new SimpleDateFormat("MM-dd");
                time = forat.format(new Date(newsTime));
            }


        }
        return time;

    }

    /**
     *
     * 格式化评论项目时间
     */
    public static String formatCommentTimeToString(long newsTime){
        String time = "";
        if (newsTime ==0){
            time = "";

        }else {
            long newDate = new Date().getTime();
            long overTime = newDate - newsTime;

            //一分钟内
            if (overTime<60*1000){
                time = "刚刚";
                //一小时内
            }else if (overTime<60*60*1000){
                long min = (overTime /1000) /60;
                time = min+"分钟前";
                //一天内
            }else if (overTime<24*60*60*1000){
                long hour = (overTime /1000) /60 /60;
                time = hour + "小时前";
                //一天外
            }else {
                // Same thresholds as formatTimeToString; only this fallback differs, adding hours
                // and minutes to the date.
                SimpleDateFormat forat = new SimpleDateFormat("MM-dd HH:mm");
                time = forat.format(new Date(newsTime));
            }


        }
        return time;

    }

    /**
     *
     * 格式化直播时间
     */
    public static String formatLiveTimeToString(long newsTime){
        String time = "";
        if (newsTime ==0){
            time = "";

        }else {
            long newDate = new Date().getTime();
            long overTime = newDate - newsTime;
            // Time remaining until a future newsTime; it is used only when overTime is not
            // positive.
            long overTime2 = newsTime - newDate;

            //过去的时间
            if (overTime>0){
                // These windows are elapsed durations, not calendar days. At 18:00, an item from
                // 22:00 the previous evening (20 h ago) reads as today, and one from 30 h ago
                // reads as yesterday.
                if (overTime<24*60*60*1000){
                    SimpleDateFormat forat = new SimpleDateFormat("HH:mm");
                    time = "今天 "+forat.format(new Date(newsTime));
                }else if(overTime<48*60*60*1000){
                    SimpleDateFormat forat = new SimpleDateFormat("HH:mm");
                    time = "昨天 "+forat.format(new Date(newsTime));
                }else {
                    SimpleDateFormat forat = new SimpleDateFormat("MM-dd HH:mm");
                    time = forat.format(new Date(newsTime));

                }
            }else {
                //未来一天内都算今天
                if (overTime2<24*60*60*1000){
                    SimpleDateFormat forat = new SimpleDateFormat("HH:mm");
                    time = "今天 "+forat.format(new Date(newsTime));
                }else {
                    SimpleDateFormat forat = new SimpleDateFormat("MM-dd HH:mm");
                    time = forat.format(new Date(newsTime));

                }
            }


        }
        return time;

    }

    public static String formatLiveTimeToStr(long newsTime){
        String time = "";
        if (newsTime ==0){
            time = "";

        }else {
            // today and yesterday are moved to 00:00:00 of their own day, with milliseconds
            // untouched, and after() is a strict comparison.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            yesterday.set(Calendar.HOUR_OF_DAY, 0);
            yesterday.set(Calendar.MINUTE, 0);
            yesterday.set(Calendar.SECOND, 0);
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTimeInMillis(newsTime);

            // Follows calendar midnight: 23:50 last night reads as yesterday even if it was
            // minutes ago. Anything after today's midnight, including future times, shows the time
            // only, and anything before yesterday's midnight shows month, day and time.
            if (targetCal.after(today)){
                SimpleDateFormat forat = new SimpleDateFormat("HH:mm");
                time = forat.format(targetCal.getTime());
            }else if (targetCal.after(yesterday)){
                SimpleDateFormat forat = new SimpleDateFormat("HH:mm");
                time = "昨天"+forat.format(targetCal.getTime());
            }else {
                SimpleDateFormat forat = new SimpleDateFormat("MM-dd HH:mm");
                time = forat.format(targetCal.getTime());
            }


        }
        return time;

    }

    /**
     *
     * 格式化意见详情时间
     */
    public static String formatSuggstDetailTimeToStr(long newsTime){
        String time = "";
        if (newsTime ==0){
            time = "";

        }else {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            yesterday.set(Calendar.HOUR_OF_DAY, 0);
            yesterday.set(Calendar.MINUTE, 0);
            yesterday.set(Calendar.SECOND, 0);
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTimeInMillis(newsTime);

            //今天只显示时分
            if (targetCal.after(today)){
                SimpleDateFormat forat = new SimpleDateFormat("HH:mm");
                time = forat.format(targetCal.getTime());
            }else {
                // Anything before today's midnight shows the full date with year and no time.
                SimpleDateFormat forat = new SimpleDateFormat("yyyy-MM-dd");
                time = forat.format(targetCal.getTime());

            }


        }
        return time;

    }

}
