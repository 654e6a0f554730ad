/*
 * RecyclerView adapter that shows header views, then the wrapped adapter's rows, then footer
 * views, so outer position p of an inner row is inner position p minus the header count. Each
 * header and footer gets its own view type from mNextType, kept in mFixedTypes so
 * onCreateViewHolder can map a type back to its view. The observer forwards the inner adapter's
 * changes shifted by the header count, and setAdapter moves that observer from the old adapter to
 * the new one.
 */
package com.teltezo.baselibrary.view.PullRecycleView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter with header views before its rows and footer views after them.
 * A view already added is not added again.
 */
public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /**
     * May be null; innerCount() then gives 0, so no position reaches the branches that call it.
     */
    private RecyclerView.Adapter mAdapter;
    /** view type of each header and footer view: one type per view, so a holder never shows another's view */
    private final SparseArray<View> mFixedTypes = new SparseArray<>();
    /**
     * Counts up from Integer.MIN_VALUE / 2 and is never reused, even after a view is removed.
     */
    private int mNextType = Integer.MIN_VALUE / 2;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // With 2 headers, inner position 0 is outer position 2.
            notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves are reported as a full refresh rather than a shifted move.
            notifyDataSetChanged();
        }
    };

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            // Detaching from the old adapter stops its changes from reaching this one.
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        if (!mHeaders.contains(view)) {
            mHeaders.add(view);
            mFixedTypes.put(mNextType++, view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (mHeaders.remove(view)) {
            // Dropping the view's type keeps mFixedTypes limited to views still shown.
            mFixedTypes.removeAt(mFixedTypes.indexOfValue(view));
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!mFooters.contains(view)) {
            mFooters.add(view);
            mFixedTypes.put(mNextType++, view);
            notifyDataSetChanged();
        }
    }

    public boolean hasHeader() {
        return !mHeaders.isEmpty();
    }

    public boolean isHeader(int position) {
        return position < mHeaders.size();
    }

    public boolean hasFooter() {
        return !mFooters.isEmpty();
    }

    public boolean isFooter(int position) {
        return position >= mHeaders.size() + innerCount();
    }

    private int innerCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + innerCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Header and footer types are looked up by view in mFixedTypes.
            return mFixedTypes.keyAt(mFixedTypes.indexOfValue(mHeaders.get(position)));
        }
        if (isFooter(position)) {
            // E.g. 2 headers, 5 inner rows, 1 footer: 8 items, and position 7 is the footer at
            // index 7 - 2 - 5 = 0.
            return mFixedTypes.keyAt(mFixedTypes.indexOfValue(mFooters.get(position - mHeaders.size() - innerCount())));
        }
        // Inner types pass through unchanged, so they must differ from the fixed types to reach
        // the inner adapter in onCreateViewHolder.
        return mAdapter.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type found in mFixedTypes gets a holder around that same view; every other type goes
        // to the inner adapter.
        View fixed = mFixedTypes.get(viewType);
        if (fixed != null) {
            return new FixedViewHolder(fixed);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views get no binding; they keep whatever content the caller gave them.
        if (!isHeader(position) && !isFooter(position)) {
            mAdapter.onBindViewHolder(holder, position - mHeaders.size());
        }
    }

    /**
     * Header and footer rows take the whole width of a staggered grid.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only StaggeredGridLayoutManager has full-span params; other layout managers are left as
        // they are.
        if (holder instanceof FixedViewHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Holder for one header or footer view, which is reused as it is rather than inflated.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // a fixed view leaves its old parent (a recycled holder's list) before it is shown again
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
        }
    }
}
