/*
 * Shows one live category's items as a paged pull-to-refresh list. The category comes from the
 * KTab in the arguments, and its id is sent with every request. onRefresh and onLoadMore first set
 * mPageIndex and then call load, which fetches 10 items and either replaces or appends them. A
 * tapped item is posted as a MediaItemClickEvent on the default EventBus.
 */
package com.welmenia.goldpanda.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.bean.LiveCategorys;
import com.welmenia.goldpanda.live.adapter.LiveMediaAdapter;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 直播分类详情
 **/

public class LiveCategoryDetialFragment extends Fragment implements PullRecycleView.PullLoadMoreListener {


    private static final String TAB_KEY = "tab_key";
    private LiveCategorys liveCategorys;
    private LiveMediaAdapter mMediaListAdapter;
    private PullRecycleView mRvList;
    /**
     * This is the 1-based page last requested. It is shared by refresh, load-more and the error
     * rollback in load.
     */
    private int mPageIndex = 1;

    public static LiveCategoryDetialFragment newInstance(KTab tab) {
        LiveCategoryDetialFragment newsFragment = new LiveCategoryDetialFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        bundle.putSerializable(TAB_KEY, tab);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_live_category_detial, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        // The arguments must hold a KTab whose object is a LiveCategorys, as newInstance and
        // LiveCategoryFragment supply; anything else fails the cast here.
        KTab tab = (KTab) getArguments().getSerializable(TAB_KEY);
        liveCategorys = (LiveCategorys) tab.getObject();
        mRvList = (PullRecycleView) inflate.findViewById(R.id.live_category_detail_list);
        mRvList.setPullLoadMoreListener(this);
        // The adapter starts with no list; rows arrive only through addData in load.
        mMediaListAdapter = new LiveMediaAdapter(getContext(), R.layout.item_live, null);
        mMediaListAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<LiveBean>() {
            @Override
            public void onItemClick(LiveBean item, View view, int position) {
                EventBus.getDefault().post(new MediaItemClickEvent(item));
            }
        });
        mRvList.setAdapter(mMediaListAdapter);
        mRvList.setHasItemDecoration(false);
        // The first load is run as a refresh, so the spinner shows and the adapter is cleared
        // before page 1 is added.
        load(true, this);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request because load reads mPageIndex when it builds the
        // call.
        ++mPageIndex;
        load(false, this);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        load(true, this);
    }

    private void load(final boolean isRefresh, Fragment livePerfectFragment) {
        // The page size of 10 must match the 10 in onSuccess that decides whether more pages
        // exist.
        ApiLiveClient.get().getCategoryLiveList(livePerfectFragment, liveCategorys.getId(), mPageIndex, 10, new KCallback.KNetCallback<List<LiveBean>>() {
            @Override
            public void onPreExecute() {
                if (isRefresh) {
                    mRvList.setRefreshing(true);
                }
            }

            @Override
            public void onPostExecute() {
                if (isRefresh) {
                    mRvList.setRefreshing(false);
                } else {
                    mRvList.finishLoadingMore();
                }
            }

            @Override
            public void onSuccess(List<LiveBean> liveBeen) {
                // A refresh drops the old rows first; load-more only appends.
                if (isRefresh) {
                    mMediaListAdapter.clearAll();
                }
                mMediaListAdapter.addData(liveBeen);
                mRvList.setEmpty(mMediaListAdapter.getItemCount() == 0);
                if (mMediaListAdapter.getItemCount() != 0) {
                    // Fewer than 10 items marks the last page. For example, 7 items means
                    // hasLoadedAllItems(true), and exactly 10 lets the list ask for another page.
                    // When the list is empty this call is skipped.
                    mRvList.hasLoadedAllItems(liveBeen.size() >= 10 ? false : true);
                }
                mMediaListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                // A failed load-more steps the index back, so the next attempt asks for the same
                // page again. A failed refresh needs no rollback since it always uses page 1.
                if (!isRefresh) {
                    --mPageIndex;
                }
                super.onError(e);
            }
        });
    }
}
