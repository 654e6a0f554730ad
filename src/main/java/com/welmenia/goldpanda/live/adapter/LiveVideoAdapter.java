/*
 * Shows video items as two-column tiles, each with a thumbnail and a title. The constructor
 * computes one image size, createView stamps it on each new tile, and bindView fills the tile and
 * posts the tapped item on the default EventBus.
 */
package com.welmenia.goldpanda.live.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveTabVideoBean;
import com.teltezo.baselibrary.adapter.BaseRvAdapter;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.utils.KScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LiveVideoAdapter extends BaseRvAdapter<LiveTabVideoBean> {

    /**
     * Holds the tile image size, with x as the width and y as the height, fixed once per adapter.
     */
    private Point mImageSize = new Point();

    public LiveVideoAdapter(Context context, List<LiveTabVideoBean> datas) {
        super(context, R.layout.item_live_video, datas);
        float screenWidth = KScreenUtils.getScreenWidth(mContext);
        // Three 15dp gaps are taken from the screen width and the rest is split in two. For
        // example, 1080px at density 3 gives (1080-135)/2 = 472 by integer division.
        mImageSize.x = (int) (screenWidth - KScreenUtils.dp2px(mContext, 15) * 3) / 2;
        // The height keeps a 93:165 ratio, so 472 gives 266.
        mImageSize.y = (int) (mImageSize.x * 93 / 165f);
    }

    @Override
    public void createView(CommViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.item_live_video_iv_img).getLayoutParams();
        layoutParams.width = mImageSize.x;
        layoutParams.height = mImageSize.y;
        holder.getView(R.id.item_live_video_iv_img).setLayoutParams(layoutParams);
    }

    @Override
    public void bindView(final CommViewHolder holder, LiveTabVideoBean item) {
        KPicassoUtils.get().displayImage(item.getThumb(), (ImageView) holder.getView(R.id.item_live_video_iv_img));
        ((TextView) holder.getView(R.id.item_live_video_tv_title)).setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by the holder's index when the tap happens, not captured
                // at bind time, so a recycled row posts its current item. Subscribers receive the
                // LiveTabVideoBean itself.
                EventBus.getDefault().post(getItem(holder.getIndex()));
            }
        });
    }
}
