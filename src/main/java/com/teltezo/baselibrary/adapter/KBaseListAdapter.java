/*
 * Shows a caller-owned list in AdapterView rows: getView passes each position's item to the
 * subclass's getItemView, and addAll and removeAll change that shared list in place, then redraw.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list kept by reference; subclasses build each row in getItemView.
 */
public abstract class KBaseListAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mList;

    public KBaseListAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes a private empty list, so getCount, getItem and addAll never meet
        // null.
        mList = (list == null) ? new ArrayList<T>() : list;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows a row's place in the list, not its item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(getItem(position), position, convertView, parent);
    }

    public abstract View getItemView(T item, int position, View convertView, ViewGroup parent);

    public void addAll(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        // The redraw happens even when the added list is null.
        notifyDataSetChanged();
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, View view, int position);
    }
}
