/*
 * Feeds a ListView with live-update rows. All rows share one author name and avatar URL, both
 * given to the constructor, while each row adds its own publish time, title and optional picture.
 * Rows are recycled through a ViewHolder in the view tag. The avatar loads through the Volley
 * image loader from RequestManager. The per-row picture uses Universal Image Loader with
 * PandaBaseBuilder's display options and is only fetched when NetworkUtil.showPic allows it.
 * addData appends to the list passed in and redraws.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.LiveNewsListDatas;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.TimeUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailsNewsAdapter extends BaseAdapter {

    private Context mContext;
    private List<LiveNewsListDatas> datas;
    /**
     * Avatar URL used for every row; when it is empty, no avatar request is made at all.
     */
    private String avatar;
    private String author;

    public LiveDetailsNewsAdapter(Context context,List<LiveNewsListDatas> datas,String avatar,String author) {
        this.mContext = context;
        this.datas = datas;
        this.avatar=avatar;
        this.author=author;
    }

    @Override
    public int getCount() {
        return datas.size();
    }
    public void addData(List<LiveNewsListDatas> datas) {
        // Appends in place to the list given to the constructor, so that list must be mutable.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            // Uses the same row layout and view ids as LiveDetailsCommentAdapter, and also looks
            // up the picture view.
            convertView=View.inflate(mContext, R.layout.item_live_news_list,null);
            holder.pic= (CircleImageView) convertView.findViewById(R.id.iv_live_comment_pic);
            holder.compere= (TextView) convertView.findViewById(R.id.ctv_compere_name);
            holder.time= (TextView) convertView.findViewById(R.id.ctv_compere_time);
            holder.content= (TextView) convertView.findViewById(R.id.ctv_live_comment_content);
            holder.newBg= (ImageView) convertView.findViewById(R.id.iv_live_news_bg);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        LiveNewsListDatas newsListDatas=datas.get(position);
        // Without an avatar URL the pic view is not touched, so it keeps whatever image it already
        // has.
        if(!TextUtils.isEmpty(avatar)){
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.pic, R.drawable.dft_avatar, R.drawable.dft_avatar);
            RequestManager.getImageLoader().get(avatar,listener);
        }
        holder.compere.setText(author);
        holder.time.setText(TimeUtil.shortTimeFormat(newsListDatas.getPubTime()));
        // Only the first row falls back to a fixed placeholder text when its title is empty. For
        // example, an empty title at position 0 shows the placeholder, while an empty title at
        // position 1 shows blank text.
        if(position==0){
            if(TextUtils.isEmpty(newsListDatas.getNewsTitle())){
                holder.content.setText("直播即将开始");
            }else{
                holder.content.setText(newsListDatas.getNewsTitle());
            }
        }else {
            holder.content.setText(newsListDatas.getNewsTitle());
        }

        // There are three outcomes. With a URL and showPic true, the picture loads and shows. With
        // a URL but showPic false, the picture is blanked but stays visible, so the row keeps its
        // shape. With no URL, the picture view is hidden.
        if(!TextUtils.isEmpty(newsListDatas.getNewsImage())){
            if(NetworkUtil.showPic(mContext)){
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(newsListDatas.getNewsImage(),holder.newBg, PandaBaseBuilder.displayImageOptions);
            }else{
                // Cancelling first stops a load started for an earlier item in this recycled row
                // from filling the picture after it has been cleared.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(holder.newBg);
                holder.newBg.setImageDrawable(null);
            }
            holder.newBg.setVisibility(View.VISIBLE);
        }else{
            holder.newBg.setVisibility(View.GONE);
        }
        return convertView;
    }
    public void notifyDataSetChanged(ArrayList<LiveNewsListDatas> mItems){

    }

    private static class ViewHolder{
        CircleImageView pic;
        TextView compere;
        TextView time;
        TextView content;
        ImageView newBg;
    }
}
