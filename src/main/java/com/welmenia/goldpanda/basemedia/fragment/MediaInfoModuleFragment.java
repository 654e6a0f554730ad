/*
 * Shows one column's media list: a pull-to-refresh list with an auto-playing banner as its header,
 * then sticky items, then paged news at ten items a page. The column comes in through the
 * arguments set by newInstance. onCreateViewLazy builds the banner and adapter, then starts the
 * banner and first-page requests. Three independent requests feed the screen: loadBanner fills the
 * header, loadStick fills mStickItems and load fills mNewsItems. Later calls come from the list's
 * onRefresh and onLoadMore. Each callback edits the shared item lists and then notifies the
 * adapter.
 */
package com.welmenia.goldpanda.basemedia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.basemedia.adapter.MediaListAdapter;
import com.welmenia.goldpanda.bean.Column;
import com.welmenia.goldpanda.net.APINewsClient;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.utils.KScreenUtils;
import com.teltezo.baselibrary.view.BannerView.BannerInfo;
import com.teltezo.baselibrary.view.BannerView.BannerView;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoModuleFragment extends KLazyFragment implements PullRecycleView.PullLoadMoreListener {

    /**
     * Key under which newInstance stores the Column and onCreateViewLazy reads it back.
     */
    public final static String COLUMN_KEY = "column";

    /**
     * Child manager that holds the banner's slide fragments. It is set in onCreateViewLazy, and
     * set again in onViewStateRestored only if still null. onDestroyView reads it and skips
     * cleanup while it is null.
     */
    private FragmentManager childFragmentManager;
    private PullRecycleView mPullRecycleView;
    private BannerView mBannerView;

    private MediaListAdapter mMediaListAdapter;
    /**
     * 1-based page number. A refresh resets it to 1, and load more increments it once the next
     * page has arrived.
     */
    private int mPageIndex = 1;

    /**
     * Column id as text, sent with every banner, sticky and page request; it stays null when the
     * arguments carry no column.
     */
    private String columnId;

    /**
     * Stores the column as a Serializable argument, so it is still readable when the system
     * re-creates the fragment from its arguments.
     */
    public static Fragment newInstance(Column column) {
        Fragment fragment = new MediaInfoModuleFragment();

        Bundle args = new Bundle();
        args.putSerializable(COLUMN_KEY, column);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The banner's slides are child fragments inside a list header, which a re-created view
        // holds only after its first layout: they go with this view, and the next banner brings
        // its own.
        List<Fragment> slides = childFragmentManager == null ? null : childFragmentManager.getFragments();
        if (slides != null && !slides.isEmpty()) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            for (Fragment slide : slides) {
                transaction.remove(slide);
            }
            transaction.commitNowAllowingStateLoss();
        }
        super.onDestroyView();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_media_info_module);
        childFragmentManager = getChildFragmentManager();

        // With no column nothing below runs: the list gets no adapter or listener, and only a
        // toast is shown.
        Column column = (Column) getArguments().getSerializable(COLUMN_KEY);
        if (column != null) {

            columnId = "" + column.getColumn_id();

            // The banner is full screen width at 16:9; for a 1080-pixel width, 1080 * 9 / 16 =
            // 607.5, which is truncated to 607.
            float screenWidth = KScreenUtils.getScreenWidth(getActivity());
            mBannerView = new BannerView(getActivity());
            mBannerView.setWH((int) screenWidth, (int) (screenWidth * 9 / 16));
            int h = (int) (screenWidth * 9 / 16);
            mBannerView.setHeight(h);
            mBannerView.getProgressHelper().GONE();//隐藏加载框
            mPullRecycleView = (PullRecycleView) findViewById(R.id.media_info_module_rv_list);
            // The header is attached before any banner data arrives; loadBanner later removes it
            // when the column has no banner items.
            mPullRecycleView.addHeaderView(mBannerView);
            mPullRecycleView.setPullLoadMoreListener(this);

            // mNewsItems is the same list passed here, and each change made to it below is
            // followed by notifyDataSetChanged.
            mMediaListAdapter = new MediaListAdapter(getActivity(), mNewsItems);
            // Clicks are not handled in this fragment: the item is posted on the default EventBus
            // for subscribers to act on.
            mMediaListAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<BaseMediaItem>() {
                @Override
                public void onItemClick(BaseMediaItem item, View view, int position) {
                    // 发送列表item被点击事件
                    EventBus.getDefault().post(new MediaItemClickEvent(item));
                }
            });

            mPullRecycleView.setAdapter(mMediaListAdapter);

            // The banner and the first page are requested together; load(true, ...) also starts
            // loadStick.
            loadBanner();
            load(true, this);
        } else {
            Toast.makeText(getActivity(), "column_id参数错误!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onLoadMore() {
        // Load more asks for the page after mPageIndex and leaves the counter alone until that
        // page arrives.
        load(false, this);
    }

    @Override
    public void onRefresh() {
        // Reset first, because load(true, ...) requests page mPageIndex as it stands.
        mPageIndex = 1;
        load(true, this);
        loadBanner();
    }


    /**
     * Requests one page of ten items for columnId. A refresh also reloads the sticky items and
     * requests page mPageIndex, while a load more requests mPageIndex + 1. The fragment argument
     * goes to the client with the request.
     */
    public void load(final boolean isRrfesh, Fragment fragment) {

        if (isRrfesh) {
            loadStick();
        }

        // With mPageIndex at 3, a load more requests page 4 and a refresh requests page 3. page is
        // captured as final so onSuccess can store the number that was sent.
        final int page = isRrfesh ? mPageIndex : mPageIndex + 1;
        APINewsClient.get().getNewList(fragment, columnId, page, 10, new KCallback.KNetCallback<List<BaseMediaItem>>() {

            @Override
            public void onPreExecute() {
                // The refresh spinner shows only for refreshes; a load more relies on the list's
                // own load-more state, which onPostExecute ends with finishLoadingMore.
                if (isRrfesh) {
                    mPullRecycleView.setRefreshing(true);
                }
            }

            @Override
            public void onPostExecute() {
                if (isRrfesh) {
                    mPullRecycleView.setRefreshing(false);
                } else {
                    mPullRecycleView.finishLoadingMore();
                }
            }

            @Override
            public void onSuccess(List<BaseMediaItem> baseMediaItems) {

                // A refresh replaces the whole list and puts the current sticky items first. If
                // loadStick finishes later, its callback swaps in the new sticky items at the
                // front.
                if (isRrfesh) {
                    mNewsItems.clear();
                    mNewsItems.addAll(mStickItems);
                } else {
                    // Only a successful load more moves the counter, so if no success arrives, the
                    // next load more asks for the same page again.
                    mPageIndex = page;
                }
                mNewsItems.addAll(baseMediaItems);
                // The empty view shows only when there are neither sticky nor page items.
                mPullRecycleView.setEmpty(mNewsItems.size() == 0);

                // 判断是否加载完所有数据
                if (mMediaListAdapter.getItemCount() != 0) {
                    // A short page marks the end: 10 items leave load more on, and 7 items turn it
                    // off. The check is skipped while the adapter reports no items.
                    mPullRecycleView.hasLoadedAllItems(baseMediaItems.size() >= 10 ? false : true);
                }
                mMediaListAdapter.notifyDataSetChanged();
            }

        });
    }


    public void loadBanner() {
        // Fetches the banner items for columnId; each success rebuilds the slides from the whole
        // returned list.
        APINewsClient.get().getBannerList(this, columnId, new KCallback.KNetCallback<List<BaseMediaItem>>() {
            @Override
            public void onSuccess(List<BaseMediaItem> baseMediaItems) {
                // An empty result drops the header, so no blank 16:9 area stays above the list.
                if (baseMediaItems.size() == 0) {
                    mPullRecycleView.removeHeaderView(mBannerView);
                } else {
                    mPullRecycleView.addHeaderView(mBannerView);

                    BannerInfo banner = new BannerInfo();
                    for (BaseMediaItem mediaItem : baseMediaItems) {
                        banner.setLanternSlides(mediaItem.getSlide_img(), mediaItem.getTitle(), mediaItem);
                    }
                    // The slides are built in childFragmentManager, whose fragments onDestroyView
                    // removes when the view goes.
                    mBannerView.setAdapter(getActivity(), childFragmentManager, banner.getLanternSlides());
                    mBannerView.startAutoPlay();
                }
            }
        });
    }


    /**
     * Sticky items of the column. They are kept so a refresh can put them back at the front and
     * loadStick can take out the previous set before inserting the new one.
     */
    List<BaseMediaItem> mStickItems = new ArrayList<>();

    public void loadStick() {
        APINewsClient.get().getStickMediaItem(this, columnId, new KCallback.KNetCallback<List<BaseMediaItem>>() {
            @Override
            public void onSuccess(List<BaseMediaItem> baseMediaItems) {
                // Old sticky items are removed by equals before the new ones go in at index 0, so
                // repeated refreshes do not pile up copies at the front.
                mNewsItems.removeAll(mStickItems);
                mStickItems.clear();
                mStickItems.addAll(baseMediaItems);
                mNewsItems.addAll(0, mStickItems);

                mMediaListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The items the list shows: sticky items first, then news pages in the order they were loaded.
     */
    List<BaseMediaItem> mNewsItems = new ArrayList<>();

}
