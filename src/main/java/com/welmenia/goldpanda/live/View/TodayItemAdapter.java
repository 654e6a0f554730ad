/*
 * Binds one live item per row. Both title views get the same text and both time views get the same
 * time, while the status decides which of two row styles is visible and which icon is shown.
 * Status 0 shows the time-axis style and trims the axis lines at the first and last rows, and
 * statuses 1 and 2 show the normal style. Times come from start_live_time, read as milliseconds
 * and formatted as HH:mm.
 */
package com.welmenia.goldpanda.live.View;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveBean;
import com.teltezo.baselibrary.adapter.BaseRvAdapter;
import com.teltezo.baselibrary.base.CommViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TodayItemAdapter extends BaseRvAdapter<LiveBean> {
    /**
     * Only hours and minutes are shown, so the date part of the start time is dropped; a start at
     * 20:30 on any day shows 20:30.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public TodayItemAdapter(Context mContext, int mLayoutId, List<LiveBean> mDatas) {
        super(mContext, mLayoutId, mDatas);
    }

    @Override
    public void bindView(CommViewHolder holder, LiveBean liveBean) {

        ImageView status = (ImageView) holder.getView(R.id.live_today_item_status);
        TextView title1 = (TextView) holder.getView(R.id.live_today_item_title1);
        TextView title2 = (TextView) holder.getView(R.id.live_today_item_title2);
        TextView time1 = (TextView) holder.getView(R.id.live_today_item_time1);
        TextView time2 = (TextView) holder.getView(R.id.live_today_item_time2);
        View timeView = holder.getView(R.id.live_today_item_time);
        View normalView = holder.getView(R.id.live_today_item_normal);

        View top = holder.getView(R.id.live_today_item_top);
        View bottom = holder.getView(R.id.live_today_item_bottom);

        String title = liveBean.getTitle();
        // Each style carries its own title and time views, so both are filled whatever the status;
        // the status branch only picks which style is visible.
        title1.setText("" + title);
        title2.setText("" + title);

        long start_live_time = liveBean.getStart_live_time();
        time1.setText(mFormat.format(new Date(start_live_time)));
        time2.setText(mFormat.format(new Date(start_live_time)));

        //播放状态 预告/直播/回看
        int status1 = liveBean.getStatus();

        if (0 == status1) {
            timeView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            status.setImageResource(R.mipmap.live_live_btn_prevue);

            //修改时间轴的位置
            if (holder.getIndex() == 0) {
                top.setVisibility(View.INVISIBLE);
                bottom.setVisibility(mDatas.size() == 1 ? View.INVISIBLE : View.VISIBLE);
            } else if (holder.getIndex() == getItemCount() - 1) {
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.INVISIBLE);
            } else {
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
            }

        } else if (1 == status1) {
            timeView.setVisibility(View.GONE);
            normalView.setVisibility(View.VISIBLE);
            status.setImageResource(R.mipmap.live_live_btn_live);
        } else if (2 == status1) {
            timeView.setVisibility(View.GONE);
            normalView.setVisibility(View.VISIBLE);
            status.setImageResource(R.mipmap.live_live_btn_look_back);
        }


    }


}
