/*
 * Fills a grid of recommended media items, each with a thumbnail and a title, reusing views
 * through a CommViewHolder kept in the view's tag. The thumbnail height is worked out once, in the
 * constructor, from the screen width and is applied only when a new row view is inflated.
 */
package com.welmenia.goldpanda.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.teltezo.baselibrary.adapter.KBaseListAdapter;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.utils.KScreenUtils;

import java.util.List;

public class FishingRecommendAdapter extends KBaseListAdapter<BaseMediaItem> {
    private int mItemHeight;

    public FishingRecommendAdapter(Context mContext, List<BaseMediaItem> mList) {
        super(mContext, mList);
        float screenWidth = KScreenUtils.getScreenWidth(mContext);
        // Height scales with the screen width; for a 1080 px wide screen it is 314 * 1080 / 750 =
        // 452.16, truncated to 452.
        mItemHeight = (int) (314 * screenWidth / 750);
    }

    @Override
    public View getItemView(BaseMediaItem item, int position, View convertView, ViewGroup parent) {
        CommViewHolder holder;
        // The height is set only on freshly inflated views; recycled views already carry it, so
        // only the image and title are rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fishing_recommend_list, parent, false);
            holder = new CommViewHolder(getContext(), convertView, parent);
            //设置图片高度
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.fishing_recommend_iv_thumb).getLayoutParams();
            layoutParams.height = mItemHeight;
            holder.getView(R.id.fishing_recommend_iv_thumb).setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (CommViewHolder) convertView.getTag();
        }

        //设置图片
        KPicassoUtils.get().placeImage(item.getList_image1()).placeholder(R.mipmap.icon_defailt_1)
                .error(R.mipmap.icon_defailt_1).into((ImageView) holder.getView(R.id.fishing_recommend_iv_thumb));
        //设置标题
        ((TextView) holder.getView(R.id.fishing_recommend_tv_title)).setText(item.getTitle());
        // Picasso gets the same placeholder for loading and for failure, so an empty or broken
        // image URL still shows the default icon.
        return convertView;
    }
}
