/*
 * Shows one fishing column: a grid of recommended items placed as a header above a pull-to-refresh
 * list of paged media items. The column comes from the fragment arguments, and its id is used by
 * every request. A refresh reloads both the recommended grid and the first page of the list, while
 * load-more asks for the page after mPageIndex. Clicks on list items go out as MediaItemClickEvent
 * on the EventBus, and clicks on grid items open AlbumDetailActivity directly.
 */
package com.welmenia.goldpanda.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.basemedia.activity.AlbumDetailActivity;
import com.welmenia.goldpanda.basemedia.adapter.MediaListAdapter;
import com.welmenia.goldpanda.bean.Column;
import com.welmenia.goldpanda.main.adapter.FishingRecommendAdapter;
import com.welmenia.goldpanda.net.APIFishingClient;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.view.NoScrollGridView;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Describe:垂钓界面
 */

public class FishingModuleFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener, AdapterView.OnItemClickListener {

    /**
     * Stays null when no column was passed, and in that case no request is made.
     */
    private String mColumnId;
    private NoScrollGridView mRecommendView;
    private FishingRecommendAdapter mFishingRecommendAdapter;
    private PullRecycleView mPullRecycleView;
    private MediaListAdapter mMediaListAdapter;
    /**
     * Page numbers start at 1. A refresh resets to 1, and load-more advances it once the next page has loaded.
     */
    private int mPageIndex = 1;

    public static Fragment newInstance(Column column) {
        FishingModuleFragment fishingModuleFragment = new FishingModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        fishingModuleFragment.setArguments(bundle);
        return fishingModuleFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_fishing_module);

        Column column = (Column) getArguments().getSerializable("column");
        if (column != null) {
            // Appending an empty string turns the column id into the string the requests expect.
            mColumnId = column.getColumn_id() + "";
            //推荐列表
            mRecommendView = new NoScrollGridView(getActivity());
            // Both adapters start with a null list and are filled only by the network callbacks.
            mFishingRecommendAdapter = new FishingRecommendAdapter(getContext(), null);
            mRecommendView.setAdapter(mFishingRecommendAdapter);
            mRecommendView.setOnItemClickListener(this);
            //列表
            mPullRecycleView = (PullRecycleView) findViewById(R.id.fishing_rv_list);
            // The grid scrolls with the list because it is added as a header of the
            // PullRecycleView.
            mPullRecycleView.addHeaderView(mRecommendView);
            mPullRecycleView.setPullLoadMoreListener(this);
            mMediaListAdapter = new MediaListAdapter(getActivity(), null);
            mMediaListAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<BaseMediaItem>() {
                @Override
                public void onItemClick(BaseMediaItem item, View view, int position) {
                    EventBus.getDefault().post(new MediaItemClickEvent(item));
                }
            });
            mPullRecycleView.setAdapter(mMediaListAdapter);

            // The first load is a refresh that uses the initial page index of 1.
            loadListData(true);
        } else {
            Toast.makeText(getActivity(), "column_id参数错误!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore() {
        loadListData(false);
    }

    @Override
    public void onRefresh() {
        // Resetting here, before the refresh, makes the refresh ask for page 1 again.
        mPageIndex = 1;
        loadListData(true);
    }

    /**
     * 加载垂钓列表页数据
     *
     * @param isRefresh
     */
    public void loadListData(final boolean isRefresh) {
        if (isRefresh) {
            // Only a refresh reloads the recommended grid; load-more leaves it as it is.
            loadBannerData();
        }
        // On load-more with mPageIndex at 3, page 4 is requested while mPageIndex stays 3 until
        // that page arrives.
        final int pageIndex = isRefresh ? mPageIndex : mPageIndex + 1;
        APIFishingClient.get().getFishingList(this, mColumnId, pageIndex, 10, new KCallback.KNetCallback<List<BaseMediaItem>>() {
            @Override
            public void onPreExecute() {
                if (isRefresh) {
                    mPullRecycleView.setRefreshing(true);
                }
            }

            @Override
            public void onPostExecute() {
                if (isRefresh) {
                    mPullRecycleView.setRefreshing(false);
                } else {
                    mPullRecycleView.finishLoadingMore();
                }
            }

            @Override
            public void onSuccess(List<BaseMediaItem> baseMediaItems) {
                if (isRefresh) {
                    mMediaListAdapter.clearAll();
                } else {
                    // The index moves only on success, so a failed load-more asks for the same
                    // page again next time.
                    mPageIndex = pageIndex;
                }
                mMediaListAdapter.addData(baseMediaItems);
                // The empty view depends on the total item count, not on the size of this page.
                mPullRecycleView.setEmpty(mMediaListAdapter.getItemCount() == 0);
                if (mMediaListAdapter.getItemCount() != 0) {
                    // A page shorter than the requested 10 marks the list as complete; for example
                    // 7 items stop further load-more, while exactly 10 allow another request.
                    mPullRecycleView.hasLoadedAllItems(baseMediaItems.size() >= 10 ? false:true);
                }
                mMediaListAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 加载顶部推荐列表数据
     */
    public void loadBannerData() {
        APIFishingClient.get().getRecommendList(this, mColumnId, new KCallback.KNetCallback<List<BaseMediaItem>>() {
            @Override
            public void onSuccess(List<BaseMediaItem> baseMediaItems) {
                // Old recommendations are cleared before the new ones are checked, so a null
                // result leaves the grid empty.
                mFishingRecommendAdapter.removeAll();
                if (baseMediaItems != null) {
                    mFishingRecommendAdapter.addAll(baseMediaItems);
                    mFishingRecommendAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), AlbumDetailActivity.class);
        // The position is used as the recommend adapter index, which matches the grid because the
        // grid has no header of its own.
        intent.putExtra("album_media_item", mFishingRecommendAdapter.getItem(position));
        intent.putExtra("album_list_show_type", "left_img");
        startActivity(intent);
    }
}
