/*
 * Binds live-stream favourites into list rows, each with a title and a checkbox that appears only
 * in edit mode. setIsEdit switches the mode and rebinds every row. While editing, each row's
 * checkbox mirrors the item's check flag. User toggles go to the registered
 * OnMediaItemCheckListener together with the row's index.
 */
package com.welmenia.goldpanda.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.basemedia.delegate.OnMediaItemCheckListener;
import com.welmenia.goldpanda.bean.LiveDetailBean;
import com.teltezo.baselibrary.adapter.BaseRvAdapter;
import com.teltezo.baselibrary.base.CommViewHolder;

import java.util.List;

public class MyCollectLiveAdapter extends BaseRvAdapter<LiveDetailBean> {
    private OnMediaItemCheckListener mOnCheckListener;
    private boolean mEditEnable = false;

    public MyCollectLiveAdapter(Context context, int layoutId, List<LiveDetailBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void bindView(CommViewHolder holder, LiveDetailBean item){
        TextView title= (TextView) holder.getView(R.id.person_my_collect_live_title);
        // Concatenating with an empty string makes a null title show as the text "null" instead of
        // throwing.
        title.setText(""+item.getTitle());
        CheckBox checkBox = (CheckBox) holder.getView(R.id.item_media_list_live_checkbox);
        // The index is stored before setChecked, so any listener left from a previous bind of this
        // recycled view already reports this row's index.
        checkBox.setTag(holder.getIndex());
        if(mEditEnable){
            checkBox.setVisibility(View.VISIBLE);
            if(item.isCheck()!= checkBox.isChecked()){
                checkBox.setChecked(item.isCheck());
            }
        } else{
            checkBox.setVisibility(View.GONE);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mOnCheckListener != null){
                    mOnCheckListener.OnMediaItemChecked((Integer)buttonView.getTag(), isChecked);
                }
            }
        });
    }
    /**
     * The listener field is read when a box is toggled, so it may be set before or after rows are
     * bound.
     */
    public void setOnMediaItemCheckListener(OnMediaItemCheckListener listener){
        this.mOnCheckListener = listener;
    }

    public boolean isEditEnable(){
        return mEditEnable;
    }

    public void setIsEdit(boolean isEdit){
        mEditEnable = isEdit;
        notifyDataSetChanged();
    }


}
