/*
 * Renders items whose list_show_type is "big_img" as a title above a full-width 16:9 image. It
 * adds a play overlay for video and live posts, a live icon for live posts, a status view and an
 * edit-mode checkbox. Image dimensions are computed once from the screen width in the constructor.
 * onCreateView applies the height and attaches a checkbox listener that reads the position tag
 * refreshed on each bind. Turning edit mode off clears the selection of each item bound
 * afterwards.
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
import com.teltezo.baselibrary.base.MediaItemType;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.utils.KScreenUtils;

/**
 * 大图
 */

public class ArticleBigImageAdapterDelegate extends KBaseAdapterDelegate<BaseMediaItem> {

    protected boolean mEditEnable = false;
    private OnMediaItemCheckListener mOnCheckListener;
    private int imgWidth,imgHeight;

    public ArticleBigImageAdapterDelegate(Context context, int viewType) {
        super(context, viewType, R.layout.item_media_list_article_bigimg);
        float screenWidth = KScreenUtils.getScreenWidth(getContext());
        imgWidth = (int) (screenWidth - KScreenUtils.dp2px(getContext(), 30.0F));
        // The width is the screen width minus 30dp, and the height uses integer 16:9 division. For
        // example, a 1080 px screen at density 3 gives 1080 - 90 = 990 px of width, and 990 * 9 /
        // 16 = 556 px of height.
        imgHeight = (int) (imgWidth * 9 / 16);
    }

    @Override
    public boolean isForViewTypeItem(BaseMediaItem item) {
        return TextUtils.equals(item.getList_show_type(), "big_img");
    }

    @Override
    public void onCreateView(CommViewHolder viewHolder) {
        ImageView image = (ImageView) viewHolder.getView(R.id.item_media_list_article_image);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Only the height is forced; the width comes from the layout itself.
        layoutParams.height = imgHeight;
        image.setLayoutParams(layoutParams);
        ((CheckBox)viewHolder.getView(R.id.item_media_list_article_image_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The position is read from the tag at event time, so a rebound holder reports its
                // current item.
                if (mOnCheckListener!=null){
                    mOnCheckListener.OnMediaItemChecked((Integer) compoundButton.getTag(),b);
                }
            }
        });
    }

    @Override
    public void onBindViewHolderItem(@NonNull BaseMediaItem item, int position, @NonNull CommViewHolder holder) {
        TextView title = (TextView) holder.getView(R.id.item_media_list_article_title);
        ImageView image = (ImageView) holder.getView(R.id.item_media_list_article_image);
        ImageView imageVideo = (ImageView) holder.getView(R.id.item_media_list_article_video_image);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.item_media_list_article_image_checkbox);
        MediaListStatusView status = (MediaListStatusView) holder.getView(R.id.item_media_list_view_status);
        ImageView icon_live = (ImageView) holder.getView(R.id.item_media_list_article_icon_live);

        title.setText(item.getTitle()+"");
        // When urlError returns true, the image is decoded at exactly imgWidth x imgHeight with a
        // center crop, matching the view's forced height.
        if (KPicassoUtils.get().urlError(item.getList_image1(), image, R.mipmap.icon_defailt_big)) {
            KPicassoUtils.get().placeImage(item.getList_image1()).resize(imgWidth, imgHeight).centerCrop().placeholder(R.mipmap.icon_defailt_big).error(R.mipmap.icon_defailt_big).into(image);
        }
        // Both video and live posts get the play overlay. INVISIBLE keeps its layout space so the
        // row does not shift between types.
        if (item.getPost_type().equals(MediaItemType.VIDEO.getType())||item.getPost_type().equals(MediaItemType.LIVE.getType())) {
            imageVideo.setVisibility(View.VISIBLE);
        } else {
            imageVideo.setVisibility(View.INVISIBLE);
        }
        status.setStatus(item);
        checkBox.setTag(position);
        if (mEditEnable) {
            checkBox.setVisibility(View.VISIBLE);
            // If the recycled checkbox disagrees with the item, setChecked triggers the listener
            // with this position and the item's stored state.
            if (item.isSelect() != checkBox.isChecked()) {
                checkBox.setChecked(item.isSelect());
            }
        } else {
            checkBox.setVisibility(View.GONE);
            // Leaving edit mode drops the selection of every item bound while the mode is off.
            item.setSelect(false);
        }
        if (item.getPost_type().equals(MediaItemType.LIVE.getType())){
            icon_live.setVisibility(View.VISIBLE);
        }else{
            icon_live.setVisibility(View.GONE);
        }
    }

    public void setEditEnable(boolean enable) {
        mEditEnable = enable;
    }

    public void setOnMediaItemCheckListener(OnMediaItemCheckListener listener) {
        mOnCheckListener = listener;
    }


}
