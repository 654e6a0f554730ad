/*
 * Stand-in for AdapterDelegatesManager of AdapterDelegates 1.x (com.hannesdorfmann.adapterdelegates;
 * that version is not served). Own code written from the app's callers: holds AdapterDelegates in the
 * order added and hands each RecyclerView adapter call to the delegate of the row.
 */
package com.hannesdorfmann.adapterdelegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdapterDelegatesManager<T> {
    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    /** Adds a delegate; no two delegates may have the same view type. */
    public void addDelegate(AdapterDelegate<T> delegate) {
        for (AdapterDelegate<T> added : delegates) {
            if (added.getItemViewType() == delegate.getItemViewType()) {
                throw new IllegalArgumentException("a delegate for view type " + delegate.getItemViewType() + " is added already");
            }
        }
        delegates.add(delegate);
    }

    /** The view type of the first delegate (in the order added) that takes the item at position. */
    public int getItemViewType(T items, int position) {
        for (AdapterDelegate<T> delegate : delegates) {
            if (delegate.isForViewType(items, position)) {
                return delegate.getItemViewType();
            }
        }
        throw new IllegalArgumentException("no delegate takes the item at position " + position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateFor(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        delegateFor(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    private AdapterDelegate<T> delegateFor(int viewType) {
        for (AdapterDelegate<T> delegate : delegates) {
            if (delegate.getItemViewType() == viewType) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("no delegate for view type " + viewType);
    }
}
