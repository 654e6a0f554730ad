/*
 * Stand-in for AdapterDelegate of AdapterDelegates 1.x (com.hannesdorfmann.adapterdelegates; that
 * version is not served). Own code written from the app's callers: the part of a RecyclerView
 * adapter that makes and binds the rows of one view type.
 */
package com.hannesdorfmann.adapterdelegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface AdapterDelegate<T> {
    /** The view type of the rows this delegate makes. */
    int getItemViewType();

    /** Whether the item at position of items is one of this delegate's rows. */
    boolean isForViewType(T items, int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder);
}
