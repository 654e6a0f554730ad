/*
 * ViewHolder that adds typed view lookup within its row and access to the row's Context; both
 * return null when itemView is null.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltezo.baselibrary.utils.KUIUtils;

/**
 * recycle view 的ViewHolder，
 * 用于替换含convertView参数的recycle adapter
 *
 * 1. 提供快捷的{@link #findViewById(int)}，
 * 2. 提供上下文{@link #getContext()}
 */
public class KRVBaseListViewHolder extends RecyclerView.ViewHolder {

    public KRVBaseListViewHolder(View itemView) {
        super(itemView);
    }

    public  <T extends View>  T findViewById(int id){
        // The return type is inferred at the call site, so callers get, e.g., a TextView without
        // casting.
        return (itemView != null)?(KUIUtils.findViewById(itemView, id)):(null);
    }

    public Context getContext(){
        return (itemView == null)?null:(itemView.getContext());
    }

    public void recycle(){
    }
}
