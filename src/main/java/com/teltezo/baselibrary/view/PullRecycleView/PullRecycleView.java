/*
 * Wraps a SwipeRefreshLayout and a RecyclerView into one view that reports pull-to-refresh and
 * near-end scrolling to a single PullLoadMoreListener. The constructor adds a footer, which
 * creates the HeaderAdapter, so setAdapter wraps the caller's adapter together with headers, the
 * footer and an optional empty-state header. The mLoadAll flag is shared by the refresh callback,
 * the scroll listener and hasLoadedAllItems: refresh clears it, and hasLoadedAllItems sets it and
 * swaps the footer between its loading and no-more views. After each onLoadMore the caller must
 * call finishLoadingMore, or no further load is requested.
 */
package com.teltezo.baselibrary.view.PullRecycleView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.utils.KScreenUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class PullRecycleView extends RelativeLayout {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HeaderAdapter mViewRecyclerAdapter;
    private AutoLoadMoreListener autoLoadMoreListener;
    private PullLoadMoreListener pullLoadMoreListener;
    private View none;
    private View load;
    private View emptyView;
    private RecyclerView.ItemDecoration decoration;
    private RecyclerView.ItemDecoration customDecoration;
    private boolean mLoadAll = false;//是否已加载全部item
    /**
     * When false, setEmpty leaves the dividers alone.
     */
    boolean hasItemDecoration = true;
    public PullRecycleView(Context context) {
        super(context);
        initWithLayout(context);
    }

    public PullRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithLayout(context);
    }

    public PullRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithLayout(context);
    }

    private void initWithLayout(Context context) {
        // 加载layout布局
        inflate(context, R.layout.teltezo_pull_recycler_view, this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_recycle_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.pull_recycle_list);
        // The default layout is a one-column staggered grid. setGridLayoutManager therefore
        // installs nothing unless a GridLayoutManager is set on getRecyclerView() before
        // setAdapter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Default divider: a 1dp line in the division_line colour with no side margins. It is kept
        // in a field so addItemDecoration can remove it.
        decoration = new HorizontalDividerItemDecoration.Builder(getContext()).color(getContext().getResources().getColor(R.color.division_line)).margin(0, 0).size(KScreenUtils.dp2px(getContext(),1)).build();
        recyclerView.addItemDecoration(decoration);
        // SwipeRefreshLayout结合RecyclerView， 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a listener the refresh does nothing here, and mLoadAll keeps its value.
                if (pullLoadMoreListener != null) {
                    mLoadAll = false;//下拉刷新，恢复加载更多，为true则加载更多不起作用
                    pullLoadMoreListener.onRefresh();
                }
            }
        });


        // Loads ahead by four items. With 20 items counted by the layout manager, scrolling down
        // until position 16 is visible triggers onLoadMore, since 16 >= 20 - 4.
        autoLoadMoreListener = new AutoLoadMoreListener(4) {
            @Override
            public void onLoadMore() {
                if (pullLoadMoreListener != null && !mLoadAll) {
                    pullLoadMoreListener.onLoadMore();

                } else {
                    // Clears the in-progress flag at once when no load is started, so a later
                    // scroll can trigger again.
                    finishLoadingMore();
                }
            }
        };
        recyclerView.addOnScrollListener(autoLoadMoreListener);


        // Inflated with this as parent but not attached, so setEmpty can later insert it as a
        // header.
        emptyView = LayoutInflater.from(context).inflate(R.layout.teltezo_pull_recycler_view_empty, this, false);
        View footerview = LayoutInflater.from(context).inflate(R.layout.teltezo_pull_recycler_view_footer, this, false);
        // This call creates the HeaderAdapter, so mViewRecyclerAdapter is set from construction
        // on; setEmpty and setAdapter rely on it.
        addFooterView(footerview);
        none = footerview.findViewById(R.id.pull_recycle_footer_none);
        load = footerview.findViewById(R.id.pull_recycle_footer_load);
    }

    public void setPullLoadMoreListener(PullLoadMoreListener listener) {
        pullLoadMoreListener = listener;
    }

    /**
     * 添加脚布局
     * @param view
     */
    public void addFooterView(View view) {
        if (mViewRecyclerAdapter == null) {
            mViewRecyclerAdapter = new HeaderAdapter();
        }
        mViewRecyclerAdapter.addFooterView(view);
    }

    public void setHasItemDecoration(boolean has){
        hasItemDecoration = has;
        // Passing false removes both dividers through addItemDecoration(null). Passing true only
        // records the flag and re-adds nothing.
        if (!has) addItemDecoration(null);
    }


    public void addItemDecoration(RecyclerView.ItemDecoration adecoration) {
        // Always drops the default divider and any custom one first, so at most one decoration
        // from this class is attached. Null leaves none attached, while the last custom decoration
        // stays stored for setEmpty to restore.
        recyclerView.removeItemDecoration(decoration);
        if(customDecoration != null)
            recyclerView.removeItemDecoration(customDecoration);
        if (adecoration != null){
            customDecoration = adecoration;
            recyclerView.addItemDecoration(adecoration);
        }
    }

    public void smoothScrollToPosition(int pos) {
        recyclerView.smoothScrollToPosition(pos);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 添加头布局
     *
     * @param view
     */
    public void addHeaderView(View view) {
        if (mViewRecyclerAdapter == null) {
            mViewRecyclerAdapter = new HeaderAdapter();
        }
        mViewRecyclerAdapter.addHeaderView(view);
    }

    public void removeHeaderView(View view) {
        if (mViewRecyclerAdapter != null) {
            mViewRecyclerAdapter.removeHeaderView(view);
        }
    }

    public void setEmptyText(int icon,int rstring){
        if(emptyView!=null){
            ((ImageView)emptyView.findViewById(R.id.pull_recycle_empty_img)).setImageResource(icon);
            ((TextView)emptyView.findViewById(R.id.pull_recycle_empty_text)).setText(rstring);
        }
    }

    /**
     * Entering the empty state inserts the empty view as a header, hides both footer states and
     * removes the dividers. Leaving it takes the header out and restores the custom divider if one
     * was set, otherwise the default.
     */
    public void setEmpty(boolean empty) {
        if (emptyView != null) {
            if (empty) {

                mViewRecyclerAdapter.addHeaderView(emptyView);
                if (none != null) none.setVisibility(GONE);
                if (load != null) load.setVisibility(GONE);

                if (hasItemDecoration)
                    addItemDecoration(null);
            }else{
                mViewRecyclerAdapter.removeHeaderView(emptyView);

                if(hasItemDecoration)
                    addItemDecoration(customDecoration==null?decoration:customDecoration);
            }
        }
    }

    public void hideFooter(){
        if (none != null) none.setVisibility(GONE);
        if (load != null) load.setVisibility(GONE);
    }

    /**
     * Because the constructor always creates the HeaderAdapter, this takes the wrapping branch:
     * the caller's adapter goes inside it and the wrapper becomes the RecyclerView's adapter.
     */
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        if (mViewRecyclerAdapter == null)
            setOriginalAdapter(adapter);
        else {
            mViewRecyclerAdapter.setAdapter(adapter);
            setOriginalAdapter(mViewRecyclerAdapter);
            setGridLayoutManager();
        }
    }

    /**
     * 直接为RecyclerView设置适配器
     * @param originalAdapter
     */
    public void setOriginalAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> originalAdapter) {
        recyclerView.setAdapter(originalAdapter);
    }

    /**
     * 当recycleView的布局为 GridLayoutManager 时，设置使头尾布局占满整行的 SpanSizeLookup
     */
    private void setGridLayoutManager() {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            gridLayoutManager.setSpanSizeLookup(new SpanSizeLookup(gridLayoutManager));
        }
    }

    public void setColumns(int col) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager( col, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setRefreshing(boolean isRefreshing) {
        // The refresh spinner stays up until the caller passes false here once its refresh
        // completes.
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    public void finishLoadingMore() {
        if (autoLoadMoreListener != null) {
            autoLoadMoreListener.finishLoadingMore();
        }
    }

    /**
     * 设置是否加载完全部item项, true 则使上拉加载更多不起作用
     * @param hasAll
     */
    public void hasLoadedAllItems(boolean hasAll){
        // The flag is updated even when the footer views are missing. True also makes the scroll
        // listener skip onLoadMore.
        mLoadAll = hasAll;
        if(none==null||load==null)return;

        if(hasAll){
            none.setVisibility(VISIBLE);
            load.setVisibility(GONE);
        }else{
            none.setVisibility(GONE);
            load.setVisibility(VISIBLE);
        }
    }

    /**
     * 头尾布局占满整行，其余item占一格
     */
    public class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        GridLayoutManager mLayoutManager;

        public SpanSizeLookup(GridLayoutManager gridLayoutManager) {
            mLayoutManager = gridLayoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            // With a span count of 3, a header or footer position returns 3 and fills the row, and
            // every other position returns 1.
            return mViewRecyclerAdapter != null
                    && ((mViewRecyclerAdapter.hasHeader() && mViewRecyclerAdapter.isHeader(position))
                    || (mViewRecyclerAdapter.hasFooter() && mViewRecyclerAdapter.isFooter(position)))
                    ?
                    mLayoutManager.getSpanCount() : 1;
        }
    }

    /**
     * 自定义布局管理器需提供最后一个可见item的位置
     */
    public interface LayoutManager {
        /**
         * Lets a custom layout manager that is neither linear nor staggered still drive
         * auto-loading by exposing its last visible position.
         */
        int findLastVisibleItemPosition();
    }

    public interface PullLoadMoreListener {
        void onRefresh();
        void onLoadMore();
    }

    public abstract static class AutoLoadMoreListener extends RecyclerView.OnScrollListener {
        /**
         * How many items before the end loading starts. isLoadingMore blocks repeat calls until
         * finishLoadingMore.
         */
        private final int itemToLoad;
        private boolean isLoadingMore = false;
        /**
         * Private constructor: only subclasses inside PullRecycleView, such as the one built in
         * initWithLayout, can be created.
         */
        private AutoLoadMoreListener(int itemToLoad) {
            this.itemToLoad = itemToLoad;
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastVisibleItem;
            // GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ( (LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // One entry per span. The largest position across all spans is used.
                int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                // Starts at NO_POSITION (-1). Spans reporting [7, 9] give 9.
                lastVisibleItem = RecyclerView.NO_POSITION;
                for (int position : lastPositions) {
                    if (position > lastVisibleItem) lastVisibleItem = position;
                }
            } else if (layoutManager instanceof LayoutManager) {
                lastVisibleItem = ((LayoutManager) layoutManager).findLastVisibleItemPosition();
            } else {
                // Any other layout manager makes the first scroll callback throw.
                throw new RuntimeException("Can not get last visible item position!!");
            }
            int totalItemCount = layoutManager.getItemCount();
            // dy > 0 limits this to downward scrolling. Callbacks with a dy of 0, such as after a
            // layout pass, never load.
            if (lastVisibleItem >= totalItemCount - itemToLoad && dy > 0) {
                if(isLoadingMore) {
                    // 说明正在更新
                    return;
                }
                isLoadingMore = true;
                onLoadMore();
            }
        }
        public void finishLoadingMore() {
            isLoadingMore = false;
        }
        /**
         * The default does nothing; the listener in initWithLayout overrides it.
         */
        public void onLoadMore() {
        }
    }



}
