/*
 * Binds chat messages to rows that hold an avatar, a name, a time and emoji-aware text. The view
 * type is the message's media count. onCreateViewHolder picks the right-aligned layout only for
 * type 2, meaning exactly two media, and the left layout for every other count.
 */
package com.welmenia.goldpanda.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveChatMsgBean;
import com.welmenia.goldpanda.util.TimeUtils;
import com.tb.emoji.EmojiUtil;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.utils.KPicassoUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public class LiveChatMsgAdapter extends RecyclerView.Adapter<CommViewHolder> {

    private List<LiveChatMsgBean> mDatas;
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm");
    private Context mContext;

    public LiveChatMsgAdapter(Context mContext, List<LiveChatMsgBean> datas) {
        this.mContext = mContext;
        mDatas = datas;
    }

    @Override
    public CommViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutId = R.layout.item_live_chat_left;
        if (viewType == 2) {// 右对齐
            layoutId = R.layout.item_live_chat_right;
        }
        CommViewHolder viewHolder = CommViewHolder.get(mContext, parent,
                layoutId);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommViewHolder holder, int position) {
        LiveChatMsgBean bean = mDatas.get(position);

        KPicassoUtils.get().displayImage(bean.getHeadimg(), (ImageView) holder.getView(R.id.item_live_chat_msg_iv_photo));
        TextView name = (TextView) holder.getView(R.id.item_live_chat_msg_tv_name);
        // identify 2 marks the host: the name becomes "主持人 " plus the nickname in
        // live_anchor_name_color, while every other value uses the bare nickname in
        // live_ohter_name_color.
        if (bean.getIdentify() == 2) {
            name.setText("主持人 " + bean.getNickname());
            name.setTextColor(mContext.getResources().getColor( R.color.live_anchor_name_color));
        } else {
            name.setText(bean.getNickname());
            name.setTextColor(mContext.getResources().getColor( R.color.live_ohter_name_color));
        }
        ((TextView) holder.getView(R.id.item_live_chat_msg_tv_time)).setText(TimeUtils.formatLiveTimeToStr(bean.getBl_time() * 1000L));

        // The message text is set only through EmojiUtil.handlerEmojiText; if it throws
        // IOException the error is only logged, and the view may keep text from an earlier bind.
        try {
            EmojiUtil.handlerEmojiText(((TextView)holder.getView(R.id.item_live_chat_msg_tv_msg)),bean.getContent
                    (),mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        LiveChatMsgBean bean = mDatas.get(position);
        // A null media list counts as 0, so such messages use the left layout.
        return bean.getMedias() != null ? bean.getMedias().size() : 0;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }
}
