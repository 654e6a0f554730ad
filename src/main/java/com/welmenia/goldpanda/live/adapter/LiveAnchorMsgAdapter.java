/*
 * Lists anchor messages as a timeline. Each row has an avatar, a fixed anchor name, a time,
 * emoji-aware text and a grid of up to six media images. getItemViewType returns the media count,
 * and onCreateViewHolder maps that count to one of four grid layouts and attaches one click
 * listener to each image slot. onBindViewHolder fills the slots and tags each one with
 * "position,index". The click listener reads that tag back, gathers all the message's media URLs
 * and posts a ViewImageEvent with the tapped index. getImageViewSizeByType sets the slot count for
 * each view type, so its thresholds must match the layouts chosen in onCreateViewHolder.
 */
package com.welmenia.goldpanda.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveChatMsgBean;
import com.welmenia.goldpanda.bean.MultiMediaRes;
import com.welmenia.goldpanda.bean.ViewImageEvent;
import com.welmenia.goldpanda.util.TimeUtils;
import com.tb.emoji.EmojiUtil;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.utils.KPicassoUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveAnchorMsgAdapter extends RecyclerView.Adapter<CommViewHolder> {

    private List<LiveChatMsgBean> mData;
    private Context mContext;
    /**
     * Slot ids in grid order; a layout must contain the first n ids, where n is the slot count for
     * its view type.
     */
    private int[] mImageViewIds = new int[]{
            R.id.item_live_anchor_msg_img_1,
            R.id.item_live_anchor_msg_img_2,
            R.id.item_live_anchor_msg_img_3,
            R.id.item_live_anchor_msg_img_4,
            R.id.item_live_anchor_msg_img_5,
            R.id.item_live_anchor_msg_img_6
    };

    public LiveAnchorMsgAdapter(Context context, List<LiveChatMsgBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public CommViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // For example, 3 media give view type 3, which maps to four slots and the layout
        // item_live_anchor_msg_4.
        int imgViewSize = getImageViewSizeByType(viewType);
        int layoutId;
        if (viewType <= 1) {
            layoutId = R.layout.item_live_anchor_msg_1;
        } else if (viewType == 2) {
            layoutId = R.layout.item_live_anchor_msg_2;
        } else if (viewType <= 4) {
            layoutId = R.layout.item_live_anchor_msg_4;
        } else {
            layoutId = R.layout.item_live_anchor_msg_6;
        }

        CommViewHolder viewHolder = CommViewHolder.get(mContext, parent,
                layoutId);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tag format is "adapterPosition,slotIndex", written in onBindViewHolder; a
                // slot tagged "4,2" opens message 4 at image 2.
                String[] position = ((String) v.getTag()).split(",");
                if (position.length >= 2) {
                    LiveChatMsgBean bean = mData.get(Integer.parseInt(position[0]));

                    int imageSize = 0;
                    if (bean.getMedias() != null) {
                        imageSize = bean.getMedias().size();
                    }
                    // All media URLs are collected, not just those in visible slots, so a message
                    // with more than six media still passes its full list.
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < imageSize; i++) {
                        images.add(((MultiMediaRes) bean.getMedias().get(i)).getMedia_url());
                    }

                    ViewImageEvent event = new ViewImageEvent(Integer.parseInt(position[1]), images);
                    EventBus.getDefault().post(event);
                }

            }
        };
        for(int i = 0; i < imgViewSize; i++) {
            viewHolder.getView(mImageViewIds[i]).setOnClickListener(onClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        LiveChatMsgBean bean = mData.get(position);


        // Timeline ends: the top line is hidden on the first row, the bottom line on the last row,
        // and both when there is only one row.
        if (position == 0) {
            holder.getView(R.id.item_live_anchor_msg_photo_line_top).setVisibility(View.INVISIBLE);
            holder.getView(R.id.item_live_anchor_msg_photo_line_bottom).setVisibility(getItemCount() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (position == getItemCount() - 1) {
            holder.getView(R.id.item_live_anchor_msg_photo_line_top).setVisibility(View.VISIBLE);
            holder.getView(R.id.item_live_anchor_msg_photo_line_bottom).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.item_live_anchor_msg_photo_line_top).setVisibility(View.VISIBLE);
            holder.getView(R.id.item_live_anchor_msg_photo_line_bottom).setVisibility(View.VISIBLE);
        }


        KPicassoUtils.get().displayImage(bean.getHeadimg(), (ImageView) holder.getView(R.id
                .item_live_anchor_msg_iv_photo));
        ((TextView) holder.getView(R.id.item_live_anchor_msg_tv_name)).setText(R.string.anchor);
        ((TextView) holder.getView(R.id.item_live_anchor_msg_tv_time)).setText(TimeUtils.formatLiveTimeToStr
                (bean.getBl_time() * 1000L));
        ((TextView) holder.getView(R.id.item_live_anchor_msg_tv_msg)).setText(bean.getContent());

        holder.getView(R.id.item_live_anchor_msg_tv_msg).setVisibility(TextUtils.isEmpty(bean.getContent()) ? View
                .GONE : View.VISIBLE);

        // Passes the content through EmojiUtil.handlerEmojiText on the message view; an
        // IOException is only logged, so the plain text set above stays.
        try {
            EmojiUtil.handlerEmojiText(((TextView)holder.getView(R.id.item_live_anchor_msg_tv_msg)),bean.getContent
                    (),mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int imgViewSize = getImageViewSizeByType(viewType);
        int imageSize = 0;
        if (bean.getMedias() != null) {
            imageSize = bean.getMedias().size();
        }
        for(int i = 0; i < imgViewSize; i++) {
            // Slots beyond the media count are made INVISIBLE rather than GONE so the grid keeps
            // its shape; for example, 3 media in the four-slot layout leave slot 3 blank but in
            // place.
            if (i < imageSize) {
                KPicassoUtils.get().displayImage(((MultiMediaRes) bean.getMedias().get(i)).getMedia_url(), (ImageView) holder.getView(mImageViewIds[i]));
                holder.getView(mImageViewIds[i]).setVisibility(View.VISIBLE);
            } else {
                holder.getView(mImageViewIds[i]).setVisibility(View.INVISIBLE);
            }
            // The tag is rewritten on every bind, so a reused holder always reports its current
            // position to the click listener.
            holder.getView(mImageViewIds[i]).setTag(position + "," + i);
        }

        // With no media, the single slot of the one-image layout is removed entirely, so a
        // text-only message takes no image space.
        if (imageSize == 0) {
            holder.getView(mImageViewIds[0]).setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {

        LiveChatMsgBean bean = mData.get(position);

        int count = 0;
        if(bean.getMedias() != null) {
            count = bean.getMedias().size();
        }

        return count;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Slot count per view type: 0 or 1 give 1, 2 gives 2, 3 and 4 give 4, and 5 or more give 6.
     */
    public int getImageViewSizeByType(int itemType) {
        int imgViewSize;
        if (itemType <= 0) {
            imgViewSize = 1;
        } else if (itemType == 1) {
            imgViewSize = 1;
        } else if (itemType == 2) {
            imgViewSize = 2;
        } else if (itemType <= 4) {
            imgViewSize = 4;
        } else {
            imgViewSize = 6;
        }

        return imgViewSize;
    }
}
