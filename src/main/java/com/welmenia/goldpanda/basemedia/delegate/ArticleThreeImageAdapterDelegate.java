/*
 * Renders items whose list_show_type is "three_img" as a title over three equal thumbnails laid
 * side by side, plus a status view and an edit-mode checkbox. The constructor derives one
 * thumbnail size from the screen width, onCreateView applies it to all three image views and
 * attaches a checkbox listener, and each bind loads list_image1 to list_image3 into those views.
 * The listener reports the position stored in the checkbox tag, which every bind refreshes. Unlike
 * the other article delegates, this one shows no duration, play overlay or live icon.
 */
package com.welmenia.goldpanda.basemedia.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.basemedia.view.MediaListStatusView;
import com.teltezo.baselibrary.adapter.KBaseAdapterDelegate;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.utils.KScreenUtils;

/**
 * 三图
 */

public class ArticleThreeImageAdapterDelegate extends KBaseAdapterDelegate<BaseMediaItem> {

    protected boolean mEditEnable = false;
    private OnMediaItemCheckListener mOnCheckListener;
    private int imgWidth,imgHeight;

    public ArticleThreeImageAdapterDelegate(Context context, int viewType) {
        super(context, viewType, R.layout.item_media_list_article_threeimg);
        float screenWidth = KScreenUtils.getScreenWidth(getContext());
        // The cast applies to the subtraction before the integer division by 3, so the 44dp is
        // reserved once, then split three ways. For example, a 1080 px screen at density 3 gives
        // (1080 - 132) / 3 = 316 px.
        imgWidth = (int) (screenWidth - KScreenUtils.dp2px(getContext(), 44.0F))/3;
        // Height keeps a 105:75 width-to-height ratio; 316 * 75 / 105f = 225.7, truncated to 225
        // px.
        imgHeight = (int) (imgWidth * 75/105f);
    }

    @Override
    public boolean isForViewTypeItem(BaseMediaItem item) {
        return TextUtils.equals(item.getList_show_type(), "three_img");
    }

    @Override
    public void onCreateView(CommViewHolder viewHolder) {
        ImageView image1 = (ImageView) viewHolder.getView(R.id.item_media_list_article_image1);
        ImageView image2 = (ImageView) viewHolder.getView(R.id.item_media_list_article_image2);
        ImageView image3 = (ImageView) viewHolder.getView(R.id.item_media_list_article_image3);

        // The same computed size goes to all three views so the thumbnails line up in one row.
        ViewGroup.LayoutParams layoutParams = image1.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        image1.setLayoutParams(layoutParams);

        layoutParams = image2.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        image2.setLayoutParams(layoutParams);

        layoutParams = image3.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        image3.setLayoutParams(layoutParams);

        ((CheckBox)viewHolder.getView(R.id.item_media_list_article_image_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads the position from the tag when the event fires, so the report follows the
                // holder's current item.
                if (mOnCheckListener!=null){
                    mOnCheckListener.OnMediaItemChecked((Integer) compoundButton.getTag(),b);
                }
            }
        });
    }

    @Override
    public void onBindViewHolderItem(@NonNull BaseMediaItem item, int position, @NonNull CommViewHolder holder) {
        TextView title = (TextView) holder.getView(R.id.item_media_list_article_title);
        ImageView image1 = (ImageView) holder.getView(R.id.item_media_list_article_image1);
        ImageView image2 = (ImageView) holder.getView(R.id.item_media_list_article_image2);
        ImageView image3 = (ImageView) holder.getView(R.id.item_media_list_article_image3);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.item_media_list_article_image_checkbox);
        MediaListStatusView status = (MediaListStatusView) holder.getView(R.id.item_media_list_view_status);

        title.setText(item.getTitle()+"");
        // Each of the three images is handled independently. One missing URL affects only its own
        // slot, and each load uses the shared thumbnail size and the same fallback drawable.
        if (KPicassoUtils.get().urlError(item.getList_image1(), image1, R.mipmap.icon_defailt_3)) {
            KPicassoUtils.get().placeImage(item.getList_image1()).resize(imgWidth, imgHeight).centerCrop().placeholder(R.mipmap.icon_defailt_3).error(R.mipmap.icon_defailt_3).into(image1);
        }

        if (KPicassoUtils.get().urlError(item.getList_image2(), image2, R.mipmap.icon_defailt_3)) {
            KPicassoUtils.get().placeImage(item.getList_image2()).resize(imgWidth, imgHeight).centerCrop().placeholder(R.mipmap.icon_defailt_3).error(R.mipmap.icon_defailt_3).into(image2);
        }

        if (KPicassoUtils.get().urlError(item.getList_image3(), image3, R.mipmap.icon_defailt_3)) {
            KPicassoUtils.get().placeImage(item.getList_image3()).resize(imgWidth, imgHeight).centerCrop().placeholder(R.mipmap.icon_defailt_3).error(R.mipmap.icon_defailt_3).into(image3);
        }

        status.setStatus(item);
        checkBox.setTag(position);
        if (mEditEnable) {
            checkBox.setVisibility(View.VISIBLE);
            // A mismatch means setChecked will fire the listener, reporting this item's stored
            // selection for the tagged position.
            if (item.isSelect() != checkBox.isChecked()) {
                checkBox.setChecked(item.isSelect());
            }
        } else {
            checkBox.setVisibility(View.GONE);
            // Binding with edit mode off resets selection, so no hidden checked state survives for
            // this item.
            item.setSelect(false);
        }

    }

    public void setEditEnable(boolean enable) {
        mEditEnable = enable;
    }

    public void setOnMediaItemCheckListener(OnMediaItemCheckListener listener) {
        mOnCheckListener = listener;
    }


}
