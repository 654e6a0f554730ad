/*
 * Lays out a feedback conversation as chat bubbles. getItemViewType marks entries whose user_type
 * is "official" as 1 and all others as 2. onCreateViewHolder picks the left layout for 1 and the
 * right layout for 2. onBindViewHolder fills the sender name, avatar, formatted time and text.
 * Official entries get the app icon and a fixed label, and the rest show the signed-in user's
 * nickname and avatar from APPInit.
 */
package com.welmenia.goldpanda.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.bean.FeedbackDetail;
import com.welmenia.goldpanda.util.TimeUtils;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.utils.KPicassoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 意见建议 详情对话列表
 */
public class MySuggestDetailAdapter extends RecyclerView.Adapter<CommViewHolder> {

    private Context mContext;
    private List<FeedbackDetail> mDatas;

    SimpleDateFormat mFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


    public MySuggestDetailAdapter(Context context, List<FeedbackDetail> list) {
        this.mContext = context;
        // A null list becomes an empty one, so addData and getItemCount work without null checks.
        this.mDatas = list == null ? new ArrayList<FeedbackDetail>() : list;
    }

    public void clearAll(){
        if(mDatas != null){
            this.mDatas.clear();
        }
    }

    public void addData(List<FeedbackDetail> baseMediaItems){
        mDatas.addAll(baseMediaItems);
        notifyDataSetChanged();
    }

    public void addData(FeedbackDetail d){
        mDatas.add(d);
        notifyDataSetChanged();
    }

    @Override
    public CommViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_live_chat_left;
        // Any type other than 2 falls back to the left layout.
        if (viewType == 2) { // 用户自己的消息，右侧布局
            layoutId = R.layout.item_live_chat_right;
        }
        return CommViewHolder.get(mContext, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(CommViewHolder holder, int position) {
        FeedbackDetail bean = mDatas.get(position);
        ImageView head= (ImageView) holder.getView(R.id.item_live_chat_msg_iv_photo);//头像
        TextView nike= (TextView) holder.getView(R.id.item_live_chat_msg_tv_name);//昵称
        // Reading the view type again keeps the avatar and name in step with the layout chosen in
        // onCreateViewHolder.
        if(getItemViewType(position) == 1){
            //官方
            head.setImageResource(R.mipmap.ic_launcher);
            nike.setText("官方");

        }else{
            //自己
            nike.setText(APPInit.get().getUser().getNickname());
            KPicassoUtils.get().displayAvatarImage(APPInit.get().getUser().getHeadimg(),head);
        }
        TextView time= (TextView) holder.getView(R.id.item_live_chat_msg_tv_time);//时间
        // ctime is passed unchanged to TimeUtils, which does the formatting.
        time.setText(TimeUtils.formatSuggstDetailTimeToStr(bean.getCtime()));
        TextView content= (TextView) holder.getView(R.id.item_live_chat_msg_tv_msg);
        content.setText(bean.getContent());

    }


    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        FeedbackDetail feedbackDetail = mDatas.get(position);
        String user_type = feedbackDetail.getUser_type();
        // TextUtils.equals treats a null user_type as not official, so such entries show on the
        // right as the user's own.
        if(TextUtils.equals("official",user_type)){
            return 1;
        }

        return 2;
    }
}
