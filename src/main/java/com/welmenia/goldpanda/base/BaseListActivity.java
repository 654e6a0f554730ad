/*
 * Generic paged list screen. The subclass supplies an adapter over the shared list, a page loader
 * and its view setup. onCreate sets the list layout, links pull-down to a reload of page 1 and
 * pull-up to the next page, and loads the first page. Pages hold 10 items, and a shorter page
 * tells the list that nothing more is left to load.
 */
package com.welmenia.goldpanda.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmenia.goldpanda.R;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity {
    private PullRecycleView mRecycleView;
    private RecyclerView.Adapter mAdapter;

    /**
     * Passed to genAdapter, so the adapter must read this same list; updates change it in place
     * and then notify the adapter.
     */
    private List<T> mDatas = new ArrayList<>();
    /**
     * Starts at 1. Refresh requests page 1 and load-more the next page; it is set once that page arrives.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);


        mRecycleView = (PullRecycleView) findViewById(R.id.base_list_rv_list);

        mAdapter = genAdapter(mDatas);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setPullLoadMoreListener(new PullRecycleView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // loadData(true) requests page 1 anyway; the index is set again from that page
                // once it arrives.
                mPageIndex = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        initView();

        loadData(true);
    }

    private void loadData(final boolean refresh) {
        // For example, after page 2 has loaded, mPageIndex is 2 and load-more asks for page 3. The
        // index advances only on success, so a failed load-more asks for the same page next time.
        final int pageIndex = refresh ? 1 : mPageIndex + 1;
        KCallback.KNetCallback<List<T>> callback = new KCallback.KNetCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> datas) {
                // Must match the 10 passed to loadData below: a reply with, say, 7 items is
                // shorter than a page and marks the end.
                int pageCount = 10;
                mPageIndex = pageIndex;
                if (refresh) {
                    // Refresh replaces the list; load-more appends to it.
                    mDatas.clear();
                }
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
                mRecycleView.hasLoadedAllItems(datas.size() < pageCount);
                mRecycleView.setEmpty(mAdapter.getItemCount() == 0);

                // The base_list_span view is hidden while the list is empty.
                findViewById(R.id.base_list_span).setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPostExecute() {
                // Stops the indicator that matches the kind of request that started.
                if (refresh) {
                    mRecycleView.setRefreshing(false);
                } else {
                    mRecycleView.finishLoadingMore();
                }
            }
        };

        loadData(pageIndex, 10, callback);
    }

    /**
     * Needs no index reset first, because a successful page-1 load sets mPageIndex to 1.
     */
    public void refresh() {
        loadData(true);
    }

    public abstract RecyclerView.Adapter genAdapter(List<T> mDatas);

    public abstract void loadData(int pageIndex, int pageCount, KCallback.KNetCallback<List<T>> callback);

    public abstract void initView();
}
