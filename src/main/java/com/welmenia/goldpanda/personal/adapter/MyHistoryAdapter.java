/*
 * Shows browsing-history rows, each with a title, the scan time as hours and minutes, and a date
 * header. The header reads 今天 or 昨天 when the scan date is today or yesterday, and otherwise shows
 * the yyyy-MM-dd date. A header is visible on the first row and on any row whose date differs from
 * the row above, so each day gets one header only when the list is in date order. IsToday and
 * IsYesterday parse that date string again through the calling thread's formatter from
 * getDateFormat.
 */
package com.welmenia.goldpanda.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.ScanListDetailBean;
import com.teltezo.baselibrary.adapter.BaseRvAdapter;
import com.teltezo.baselibrary.base.CommViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyHistoryAdapter extends BaseRvAdapter<ScanListDetailBean> {
    /**
     * Holds one formatter per thread, because a SimpleDateFormat keeps mutable state while it
     * formats and parses. getDateFormat fills it on first use.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();
    protected SimpleDateFormat mFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    protected SimpleDateFormat contenTimeFormat =
            new SimpleDateFormat("HH:mm", Locale.getDefault());


    public MyHistoryAdapter(Context context, int layoutId, List<ScanListDetailBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void bindView(CommViewHolder holder, ScanListDetailBean baseMediaItem) {
        View headView = holder.getView(R.id.item_my_history_time_re);
        TextView time = (TextView) holder.getView(R.id.item_my_history_time);

        TextView content = (TextView) holder.getView(R.id.item_my_history_content);
        TextView contentTime = (TextView) holder.getView(R.id.item_my_history_content_time);
        String title = baseMediaItem.getTitle();
        content.setText(title + "");
        contentTime.setText(contenTimeFormat.format(new Date(baseMediaItem.getScan_time())));
        try {
            long scan_time = baseMediaItem.getScan_time();
            // This one date string drives both the today and yesterday checks and the header text,
            // so all three use the same day boundaries in the default time zone.
            String scan_time_str = mFormat.format(new Date(scan_time));
            int index = holder.getIndex();
            boolean isToday = IsToday(scan_time_str);
            boolean isYesterday = IsYesterday(scan_time_str);
            if (isToday) {
                time.setText("今天");
            } else if (isYesterday) {
                time.setText("昨天");
            } else {
                time.setText(scan_time_str);
            }

            // The first row always shows its header because there is no row above to compare it
            // with.
            if (index == 0) {
                headView.setVisibility(View.VISIBLE);
            } else {
                //其他 ，查询前一条数据的时间
                long lastItemScan_time = mDatas.get(index - 1).getScan_time();
                String format = mFormat.format(new Date(lastItemScan_time));
                Date lastData = new Date(lastItemScan_time);
                Date currentData = new Date(scan_time);
                // Day of month, month and year are compared, so only rows on the same date share
                // one header.
                if (lastData.getDate() == currentData.getDate() && lastData.getMonth() == currentData.getMonth()
                        && lastData.getYear() == currentData.getYear()) {
                    headView.setVisibility(View.GONE);
                } else {
                    headView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the yyyy-MM-dd string to midnight of that day and returns true only when its year and
     * day-of-year equal the current ones. A string it cannot parse throws ParseException.
     */
    public static boolean IsToday(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(day);
        cal.setTime(date);
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compared with the day before now, so on the first day of a year an item from the last
     * day of the previous year also shows "昨天".
     */
    public static boolean IsYesterday(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        pre.add(Calendar.DAY_OF_YEAR, -1);
        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(day);
        cal.setTime(date);
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        }
        return DateLocal.get();
    }
}
