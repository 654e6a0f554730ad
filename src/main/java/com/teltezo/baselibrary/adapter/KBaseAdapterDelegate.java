/*
 * Base class for one view type in an AdapterDelegates multi-type list. isForViewType asks the
 * subclass whether the item at a position belongs to this delegate. onCreateViewHolder builds a
 * CommViewHolder from the stored layout and passes it to onCreateView. onBindViewHolder stores the
 * position on the holder before calling onBindViewHolderItem with the item itself. The viewType
 * given to the constructor goes to the parent class and must differ between delegates.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;
import com.teltezo.baselibrary.base.CommViewHolder;

import java.util.List;

/**
 * 文件描述：多类型适配器基类
 */
public abstract class KBaseAdapterDelegate<T> extends AbsAdapterDelegate<List<T>> {
    private int mLayoutId;
    private Context mContext;

    /**
     * 多类型适配器基类
     * @param context
     * @param viewType 自定义,唯一标识数字
     * @param layoutId
     */
    public KBaseAdapterDelegate(Context context, int viewType, @LayoutRes int layoutId){
        super(viewType);
        mContext = context;
        mLayoutId = layoutId;
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    public boolean isForViewType(@NonNull List<T> items, int position) {
        return isForViewTypeItem(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        CommViewHolder viewHolder = CommViewHolder.get(mContext, parent, mLayoutId);
        onCreateView(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<T> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ((CommViewHolder)holder).setIndex(position);
        // The cast relies on this delegate's onCreateViewHolder having created the holder as a
        // CommViewHolder.
        onBindViewHolderItem(items.get(position), position, (CommViewHolder)holder);
    }

    public void onCreateView(CommViewHolder viewHolder) {
    }

    public abstract boolean isForViewTypeItem(T item);

    public abstract void onBindViewHolderItem(@NonNull T item, int position, @NonNull CommViewHolder holder);
}
