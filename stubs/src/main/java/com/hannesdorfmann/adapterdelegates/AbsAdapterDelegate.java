/*
 * Stand-in for AbsAdapterDelegate of AdapterDelegates 1.x (com.hannesdorfmann.adapterdelegates;
 * that version is not served). Own code written from the app's callers: an AdapterDelegate that
 * keeps the view type given to its constructor.
 */
package com.hannesdorfmann.adapterdelegates;

public abstract class AbsAdapterDelegate<T> implements AdapterDelegate<T> {
    protected int viewType;

    public AbsAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
