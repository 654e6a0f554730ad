/*
 * Renders album entries in a multi-type list: it claims only AlbumMediaItem instances, fixes the
 * thumbnail height once per created view holder, and on each bind loads the cover, sets the title
 * and wires the selection checkbox. The checkbox stores the adapter position as its tag so that a
 * check change can be reported to the registered OnMediaItemCheckListener by position.
 */
package com.welmenia.goldpanda.basemedia.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.AlbumMediaItem;
import com.teltezo.baselibrary.adapter.KBaseAdapterDelegate;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.utils.KScreenUtils;

public class AlbumAdapterDelegate extends KBaseAdapterDelegate<BaseMediaItem> {

    private int mItemHeight;
    private OnMediaItemCheckListener mOnCheckListener;

    public AlbumAdapterDelegate(Context context, int viewType) {
        super(context, viewType, R.layout.item_media_list_album);
        float screenWidth = KScreenUtils.getScreenWidth(context);
        // Thumbnail height is 314/750 of the screen width, done in float before truncation; for
        // example, a 1080 px screen gives 1080 * 314 / 750 = 452.16, so 452 px.
        mItemHeight = (int) (screenWidth * 314 / 750);
    }

    @Override
    public boolean isForViewTypeItem(BaseMediaItem item) {
        return item instanceof AlbumMediaItem;
    }

    @Override
    public void onCreateView(CommViewHolder viewHolder) {
        ViewGroup.LayoutParams layoutParams = viewHolder
                .getView(R.id.item_media_list_album_thumb)
                .getLayoutParams();
        layoutParams.height = mItemHeight;
        viewHolder.getView(R.id.item_media_list_album_thumb)
                .setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolderItem(@NonNull BaseMediaItem item, int position, @NonNull CommViewHolder holder) {
        // An empty or null URL clears the drawable so a recycled row does not keep the previous
        // item's cover.
        if (!TextUtils.isEmpty(item.getList_image1())) {
            KPicassoUtils.get()
                    .displayImage(item.getList_image1(),
                            (ImageView) holder.getView(R.id.item_media_list_album_thumb)
                    );
        } else {
            ((ImageView) holder.getView(R.id.item_media_list_album_thumb)).setImageDrawable(null);
        }
        ((TextView) holder.getView(R.id.item_media_list_album_tv_title)).setText(item.getTitle());

        // The tag must be set before the listener and setChecked below, because the callback reads
        // the position from the tag at event time.
        holder.getView(R.id.item_media_list_album_checkbox).setTag(position);
        ((CheckBox) holder.getView(R.id.item_media_list_album_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mOnCheckListener!=null){
                    mOnCheckListener.OnMediaItemChecked((Integer) compoundButton.getTag(),b);
                }
            }
        });
        ((CheckBox) holder.getView(R.id.item_media_list_album_checkbox)).setChecked(item.isSelect());
    }

    /**
     * May be null, in which case check changes are ignored.
     */
    public void setOnMediaItemCheckListener(OnMediaItemCheckListener listener) {
        mOnCheckListener = listener;
    }
}
