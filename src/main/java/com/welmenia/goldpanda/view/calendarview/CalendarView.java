/*
 * Builds a grid for the month that is current at construction: a row of weekday labels, then the
 * days in seven columns starting on Sunday, with blank cells before the 1st and after the last
 * day. Day cells carry their Date as tag and hand it to the listener when clicked. select keeps
 * the one highlighted cell in mSelected, starting with today.
 */
package com.welmenia.goldpanda.view.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：本月的日期按周排成七列（周日在前），今天预选；点一天即选中它并把那天的日期交给监听。
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnItemClickListener {
        void OnItemClick(Date date);
    }

    private OnItemClickListener mListener;
    /**
     * The highlighted day cell; select restores the previous one's colors before switching.
     */
    private TextView mSelected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar cld = Calendar.getInstance();
        int today = cld.get(Calendar.DAY_OF_MONTH);
        cld.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout row = addRow();
        for (String w : WEEK) {
            addCell(row, w, null);
        }
        row = addRow();
        // One blank per weekday before the 1st: a month starting on Wednesday (DAY_OF_WEEK 4) gets
        // three, and one starting on Sunday gets none.
        for (int i = Calendar.SUNDAY; i < cld.get(Calendar.DAY_OF_WEEK); i++) {
            addCell(row, "", null);
        }
        int days = cld.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            // A full row of seven starts the next, so a 31-day month starting on Saturday needs
            // six day rows (6 blanks + 31 days = 37 cells).
            if (row.getChildCount() == WEEK.length) {
                row = addRow();
            }
            cld.set(Calendar.DAY_OF_MONTH, d);
            // Only the day field changes, so each Date keeps the time of day at construction.
            TextView cell = addCell(row, String.valueOf(d), cld.getTime());
            if (d == today) {
                select(cell);
            }
        }
        // Pads the last row to seven so its weighted cells keep the same width as the rows above.
        while (row.getChildCount() < WEEK.length) {
            addCell(row, "", null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        select((TextView) v);
        if (mListener != null) {
            mListener.OnItemClick((Date) v.getTag());
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addCell(LinearLayout row, String text, Date date) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // 8 dp of vertical padding converted to pixels: 16 px at density 2.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setTextColor(getResources().getColor(date == null ? R.color.panda_gray_999 : R.color.panda_gray_333));
        if (date != null) {
            cell.setTag(date);
            cell.setOnClickListener(this);
        }
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private void select(TextView cell) {
        if (mSelected != null) {
            mSelected.setBackgroundColor(Color.TRANSPARENT);
            mSelected.setTextColor(getResources().getColor(R.color.panda_gray_333));
        }
        mSelected = cell;
        cell.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        cell.setTextColor(getResources().getColor(R.color.white));
    }
}
