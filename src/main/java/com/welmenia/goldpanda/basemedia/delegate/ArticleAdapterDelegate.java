/*
 * Renders items whose list_show_type is "left_img" as a row with a thumbnail beside the title. It
 * also shows a duration for video posts, a live icon for live posts, a status view and an optional
 * checkbox. The checkbox listener is attached once per holder in onCreateView, and each bind
 * refreshes the position tag it reads. The mEditEnable flag is read on every bind, so toggling it
 * takes effect only when rows are rebound. While edit mode is off, binding clears an item's
 * selection.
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
import com.welmenia.goldpanda.bean.VideoMediaItem;
import com.teltezo.baselibrary.adapter.KBaseAdapterDelegate;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.base.MediaItemType;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.utils.KPicassoUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 左图
 */

public class ArticleAdapterDelegate extends KBaseAdapterDelegate<BaseMediaItem> {

    protected SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Controls checkbox visibility and whether binding keeps or clears an item's selection.
     */
    protected boolean mEditEnable = false;
    private OnMediaItemCheckListener mOnCheckListener;

    public ArticleAdapterDelegate(Context context, int viewType) {
        super(context, viewType, R.layout.item_media_list_article);
    }

    @Override
    public boolean isForViewTypeItem(BaseMediaItem item) {
        // TextUtils.equals returns false for a null show type, so such items fall to other
        // delegates.
        return TextUtils.equals(item.getList_show_type(), "left_img");
    }

    @Override
    public void onCreateView(CommViewHolder viewHolder) {
        ImageView image = (ImageView) viewHolder.getView(R.id.item_media_list_article_image);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Width is derived from the layout's height in a 210:150 ratio; a height of 150 px gives
        // 210 px, and 100 px gives 140 px.
        layoutParams.width = (int) (layoutParams.height * 210 / 150f);
        image.setLayoutParams(layoutParams);
        ((CheckBox)viewHolder.getView(R.id.item_media_list_article_image_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Attached once, this listener reports whichever position is currently stored in
                // the tag, so it stays correct after the holder is rebound to another item.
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
        TextView duration = (TextView) holder.getView(R.id.item_media_list_article_duration);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.item_media_list_article_image_checkbox);
        MediaListStatusView status = (MediaListStatusView) holder.getView(R.id.item_media_list_view_status);
        ImageView icon_live = (ImageView) holder.getView(R.id.item_media_list_article_icon_live);

        // Picasso loads only when urlError returns true. The 210x150 resize matches the aspect
        // ratio used for the view above.
        if (KPicassoUtils.get().urlError(item.getList_image1(), image, R.mipmap.icon_defailt_1)) {
            KPicassoUtils.get().placeImage(item.getList_image1()).resize(210, 150).centerCrop().placeholder(R.mipmap.icon_defailt_1).error(R.mipmap.icon_defailt_1).into(image);
        }
        // Items with the video post type must be VideoMediaItem instances, or the cast below
        // fails.
        if (item.getPost_type().equals(MediaItemType.VIDEO.getType())) {
            duration.setVisibility(View.VISIBLE);
            duration.setText(((VideoMediaItem) item).getDuration_fmt());
        } else {
            duration.setVisibility(View.GONE);
        }
        title.setText(item.getTitle());
        status.setStatus(item);
        checkBox.setTag(position);
        if (mEditEnable) {
            checkBox.setVisibility(View.VISIBLE);
            // When the states differ, setChecked fires the listener with the tag just set,
            // reporting the item's stored selection for this position.
            if (item.isSelect() != checkBox.isChecked()) {
                checkBox.setChecked(item.isSelect());
            }
        } else {
            checkBox.setVisibility(View.GONE);
            // Each item bound while edit mode is off loses its selection, so re-entering edit mode
            // starts unchecked for those rows.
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
