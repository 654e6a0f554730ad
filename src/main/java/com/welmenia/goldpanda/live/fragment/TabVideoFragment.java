/*
 * Shows a tab's videos in a two-column pull-to-refresh grid. Both pull-to-refresh and load-more
 * send the same request for the whole tab. Each successful reply replaces the list and marks it
 * fully loaded, so there is no paging.
 */
package com.welmenia.goldpanda.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveTabVideoBean;
import com.welmenia.goldpanda.live.adapter.LiveVideoAdapter;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KBaseFragment;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TabVideoFragment extends KBaseFragment implements PullRecycleView.PullLoadMoreListener {

    private List<LiveTabVideoBean> mDatas = new ArrayList<>();
    private String mTabId;
    private PullRecycleView mRecycleView;
    private LiveVideoAdapter mAdapter;


    public static TabVideoFragment newInstance(String tabId) {
        TabVideoFragment newsFragment = new TabVideoFragment();
        Bundle bundle = new Bundle();
        //是否需要延时加载
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        bundle.putSerializable("tab_id", tabId);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_tab_video);
        mTabId = getArguments().getString("tab_id");
        initView();
        loadData();
    }

    private void initView() {
        mRecycleView = (PullRecycleView) findViewById(R.id.liva_tab_video_list);
        mAdapter = new LiveVideoAdapter(getContext(),mDatas);
        mRecycleView.setAdapter(mAdapter);
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .margin(0, 0)
                .size(0)
                .build();
        mRecycleView.addItemDecoration(itemDecoration);
        // Lays the list out as a grid with two columns.
        mRecycleView.setColumns(2);
        mRecycleView.setPullLoadMoreListener(this);
    }

    /**
     * Sends nothing when no tab id was passed; otherwise fetches the complete video list for the
     * tab.
     */
    private void loadData(){
        if ( mTabId != null ){
            ApiLiveClient.get().getLiveVideoTab(this, mTabId, new KCallback.KNetCallback<List<LiveTabVideoBean>>() {
                @Override
                public void onSuccess(List<LiveTabVideoBean> liveTabVideoBeen) {
                    // Clears before adding, so repeated loads replace the list rather than growing
                    // it.
                    mDatas.clear();
                    mDatas.addAll(liveTabVideoBeen);
                    mAdapter.notifyDataSetChanged();
                    mRecycleView.setRefreshing(false);
                    mRecycleView.finishLoadingMore();
                    // Marks every item as loaded and hides the footer, so the grid treats the list
                    // as complete.
                    mRecycleView.hasLoadedAllItems(true);
                    mRecycleView.hideFooter();
                }

                // Stops both indicators, since either gesture may have started this load, then
                // falls back to the callback's default error handling.
                @Override
                public void onError(KBaseException e) {
                    mRecycleView.setRefreshing(false);
                    mRecycleView.finishLoadingMore();
                    super.onError(e);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Load-more repeats the full fetch, because the tab has no paging cursor.
     */
    @Override
    public void onLoadMore() {
        loadData();
    }
}
