package com.teltezo.baselibrary.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltezo.baselibrary.adapter.KRVBaseListViewHolder;

/**
 * Holder of one row, for RecyclerView adapters and as a ListView row tag: caches the views looked
 * up by id and remembers the row's position.
 */
public class CommViewHolder extends KRVBaseListViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private int mIndex;

    public CommViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
    }

    public static CommViewHolder get(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommViewHolder(context, itemView, parent);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
