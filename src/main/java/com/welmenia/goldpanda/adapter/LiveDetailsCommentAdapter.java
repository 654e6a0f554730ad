/*
 * Feeds a ListView with comment rows, each showing the commenter's avatar, name, short-formatted
 * time and text. A row is inflated only when no view is offered for reuse, and its child views are
 * cached in a ViewHolder kept in the view's tag. addData appends to the same list the adapter was
 * built with and triggers a redraw. Avatars load through the Volley image loader from
 * RequestManager, and each holder keeps its latest request so a recycled row can drop it before
 * starting the next.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.entity.CommentDataList;
import com.welmenia.goldpanda.utils.TimeUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LiveDetailsCommentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so addData grows the caller's list as well.
     */
    private List<CommentDataList> datas;


    public LiveDetailsCommentAdapter(Context context,List<CommentDataList> datas) {
        this.mContext = context;
        this.datas = datas;

    }
    @Override
    public int getCount() {
        return datas.size();
    }
    /**
     * Calls addAll on the held list directly, so that list must be mutable; new items go after the
     * existing ones.
     */
    public void addData(List<CommentDataList> datas) {

        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and are not tied to the identity of an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.item_live_news_list,null);
            holder.pic= (CircleImageView) convertView.findViewById(R.id.iv_live_comment_pic);
            holder.compere= (TextView) convertView.findViewById(R.id.ctv_compere_name);
            holder.time= (TextView) convertView.findViewById(R.id.ctv_compere_time);
            holder.content= (TextView) convertView.findViewById(R.id.ctv_live_comment_content);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        CommentDataList dataList=datas.get(position);
        // The listener shows dft_avatar both while the image loads and when the load fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.pic, R.drawable.dft_avatar, R.drawable.dft_avatar);
        // A recycled row may still have a load pending for the item it showed before. Cancelling
        // it keeps that old avatar from landing in this row after the new one.
        if (holder.avatarRequest != null) {
            holder.avatarRequest.cancelRequest();
        }
        holder.avatarRequest = RequestManager.getImageLoader().get(dataList.getUserAvatar(), listener);
        holder.compere.setText(dataList.getUserName());
        holder.time.setText(TimeUtil.shortTimeFormat(dataList.getCommentTime()));
        holder.content.setText(dataList.getCommentContent());

        return convertView;
    }

    private static class ViewHolder{
        CircleImageView pic;
        TextView compere;
        TextView time;
        TextView content;
        /**
         * Handle of the row's latest avatar load, kept so the next bind of this row can cancel it.
         */
        ImageLoader.ImageContainer avatarRequest;
    }

}
