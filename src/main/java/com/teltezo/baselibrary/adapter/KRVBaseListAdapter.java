package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list that the caller owns: the list given to the constructor is kept
 * by reference (a null one becomes an empty list), so the caller's own changes reach the adapter.
 * A click on a row goes to the OnItemClickListener with its item and position.
 */
public abstract class KRVBaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> mList;
    private OnItemClickListener<T> mOnItemClickListener;

    public KRVBaseListAdapter(Context context, List<T> list) {
        mList = (list == null) ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final T item = mList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item, v, position);
                }
            }
        });
        onBindViewHolderItem(holder, item, position);
    }

    public abstract void onBindViewHolderItem(VH holder, T item, int position);

    /**
     * Empties the list in place; the caller refreshes the view.
     */
    public void clearAll() {
        mList.clear();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, View view, int position);
    }
}
