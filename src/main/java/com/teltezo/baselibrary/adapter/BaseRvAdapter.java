/*
 * Generic RecyclerView adapter that shows a list of items with a single row layout.
 * onCreateViewHolder builds a CommViewHolder for mLayoutId and passes it to the createView hook.
 * onBindViewHolder attaches a click handler, records the position on the holder, then hands the
 * item to the abstract bindView. The item list is shared state: the add methods extend it and then
 * refresh the whole view with notifyDataSetChanged.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltezo.baselibrary.base.CommViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * recycle adapter
 * 功能：不用再写ViewHolder
 *
 * 1.{@link #mDatas} 提供了数据获取操作
 * 2.{@link #createView(CommViewHolder)} 预留新建view方法
 * 3.{@link #bindView(CommViewHolder, Object)} 预留绑定数据方法
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<CommViewHolder>{
    //context
    protected Context mContext;
    //inflater
    protected LayoutInflater mInflater;
    //layout
    protected int mLayoutId;
    //data
    protected List<T> mDatas;
    //设置点击监听
    private KRVBaseListAdapter.OnItemClickListener<T> mOnItemClickListener;

    public BaseRvAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
        // A null list becomes an empty ArrayList, so mDatas is non-null after construction; a
        // given list is kept directly, not copied, so later adds change the caller's list too.
        mDatas = (datas == null) ? new ArrayList<T>() : datas;
    }

    @Override
    public CommViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommViewHolder viewHolder = CommViewHolder.get(mContext, parent, mLayoutId);
        createView(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommViewHolder holder, int position) {
        //设置点击监听
        setOnItemClick(mDatas.get(position),holder.itemView,position);
        //设置数据
        holder.setIndex(position);
        // bindView runs after setIndex, so the holder already carries this position when the
        // subclass fills it.
        bindView(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return (mDatas == null) ? 0 :mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public T getItem(int index){
        // Returns null rather than throwing when the index is past the end, e.g. index 3 on a
        // two-item list.
        return (mDatas != null && mDatas.size() > index)?mDatas.get(index):null;
    }

    /**
     * Called once per newly created holder, before any binding; the default does nothing.
     */
    public void createView(CommViewHolder holder){}
    public abstract void bindView(CommViewHolder holder, T data);

    public void clearAll(){
        if(mDatas != null)
            mDatas.clear();
    }

    public void addData(List<T> datas){
        if(mDatas != null && datas != null){
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts at pos and shifts later items back; like the other add methods, a null item is
     * ignored.
     */
    public void addData(int pos,T datas){
        if(mDatas != null && datas != null){
            mDatas.add(pos,datas);
            notifyDataSetChanged();
        }
    }

    public void addData(T datas){
        if(mDatas != null && datas != null){
            mDatas.add(datas);
            notifyDataSetChanged();
        }
    }


    public List<T> getDatas(){
        return mDatas;
    }

    public void setOnItemClickListener(KRVBaseListAdapter.OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The listener field is read only when a click happens, so a listener set after binding still
     * gets clicks; item and position are fixed when the row is bound.
     */
    protected void setOnItemClick(final T item, View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(item, v, position);
            }
        });
    }
}
