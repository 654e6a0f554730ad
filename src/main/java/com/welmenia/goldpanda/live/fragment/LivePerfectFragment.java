/*
 * Builds the featured live page as a pull-to-refresh list with a banner header and a prevue header
 * above a paged list of live items. Loading runs as a chain: initView calls loadBanner, whose
 * success or error calls loadPrevueData, which reloads the prevue view and then the first list
 * page. onRefresh calls load(true) directly and then loadBanner, so a pull-to-refresh requests
 * page 1 both directly and again once the banner answers. The banner's slides live in
 * childFragmentManager and are removed in onDestroyView.
 */
package com.welmenia.goldpanda.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.live.View.LivePrevueView;
import com.welmenia.goldpanda.live.adapter.LiveMediaAdapter;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.utils.KScreenUtils;
import com.teltezo.baselibrary.view.BannerView.BannerInfo;
import com.teltezo.baselibrary.view.BannerView.BannerView;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 直播精选页面：轮播图、预告和直播列表
 **/

public class LivePerfectFragment extends Fragment implements PullRecycleView.PullLoadMoreListener {


    private BannerView mBannerView;
    private PullRecycleView mRvList;
    private LiveMediaAdapter mMediaListAdapter;
    /**
     * This is the 1-based page last requested, shared by refresh, load-more and the error
     * rollback.
     */
    private int mPageIndex = 1;
    private LivePrevueView livePrevueView;
    /**
     * This is null until onViewStateRestored runs, which is why onDestroyView checks it before
     * use.
     */
    private FragmentManager childFragmentManager;

    public static LivePerfectFragment newInstance() {
        LivePerfectFragment newsFragment = new LivePerfectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        newsFragment.setArguments(bundle);
        return newsFragment;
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
            // commitNow finishes the removal before super.onDestroyView, and allowing state loss
            // avoids the exception thrown for commits after state is saved.
            transaction.commitNowAllowingStateLoss();
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_live_perfect, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mRvList = (PullRecycleView) inflate.findViewById(R.id.live_perfect_list);

        float screenWidth = KScreenUtils.getScreenWidth(getActivity());
        mBannerView = new BannerView(getActivity());
        // The banner fills the screen width at a 157:375 ratio. For example, 1080px gives 452.
        mBannerView.setWH((int) screenWidth, (int) (screenWidth * 157 / 375f));
        int h = (int) (screenWidth * 157 / 375f);
        mBannerView.setHeight(h);
        mBannerView.getProgressHelper().GONE();
        mRvList.addHeaderView(mBannerView);

        // Added right after the banner, so it sits below it in the header area.
        livePrevueView = new LivePrevueView(getActivity());
        // The prevue view starts empty; it loads only when loadPrevueData runs after the banner
        // response.
        mRvList.addHeaderView(livePrevueView);
        mRvList.setPullLoadMoreListener(this);
        mMediaListAdapter = new LiveMediaAdapter(getContext(), R.layout.item_live, null);
        mMediaListAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<LiveBean>() {
            @Override
            public void onItemClick(LiveBean item, View view, int position) {
                EventBus.getDefault().post(new MediaItemClickEvent(item));
            }
        });
        mRvList.setAdapter(mMediaListAdapter);
        mRvList.setHasItemDecoration(false);
        // The first list page is not requested here; it comes from the loadBanner chain.
        loadBanner();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request because load reads mPageIndex.
        ++mPageIndex;
        load(false, this);
    }

    @Override
    public void onRefresh() {
        // Page 1 is requested here, and again when loadBanner reaches loadPrevueData.
        mPageIndex = 1;
        load(true, this);
        loadBanner();
    }

    private void loadBanner() {
        ApiLiveClient.get().getLiveListH(this, new KCallback.KNetCallback<List<LiveBean>>() {
            @Override
            public void onSuccess(List<LiveBean> liveBeen) {
                if (liveBeen.size() == 0) {
                    // With no items the banner shows a fixed placeholder image and no slides.
                    mBannerView.setEmpty(R.mipmap.live_preview);
                } else {
                    BannerInfo banner = new BannerInfo();
                    for (LiveBean mediaItem : liveBeen) {
                        // An unknown status keeps 0, so no status icon resource is chosen.
                        int resId = 0;
                        int status = mediaItem.getStatus();
                        if (status == 0) {
                            resId = R.mipmap.live_icon_prevue;
                        } else if (status == 1) {
                            resId = R.mipmap.live_icon_live;
                        } else if (status == 2) {
                            resId = R.mipmap.live_icon_look_back;
                        }
                        // This is called once per item with its slide image, title, the item
                        // itself and the status icon, before the slide list is read back for the
                        // adapter.
                        banner.setLanternSlides(mediaItem.getSlide_image(), mediaItem.getTitle(), mediaItem, resId);
                    }
                    // Slides are created through childFragmentManager, so they become child
                    // fragments that onDestroyView later removes.
                    mBannerView.setAdapter(getContext(), childFragmentManager, banner.getLanternSlides());
                    mBannerView.startAutoPlay();

                }
                // The prevue and list load follow even when the banner is empty.
                loadPrevueData();
            }

            @Override
            public void onError(KBaseException e) {
                // A failed banner request still continues the chain, so the list is loaded anyway.
                loadPrevueData();
            }
        });
    }

    private void loadPrevueData() {
        livePrevueView.loadData();
        // This always loads as a refresh, clearing the list and using the current mPageIndex.
        load(true,LivePerfectFragment.this);
    }

    private void load(final boolean isRefresh, Fragment livePerfectFragment) {
        // The page size of 10 must match the 10 used in onSuccess for the last-page check.
        ApiLiveClient.get().getLiveList(livePerfectFragment, mPageIndex, 10, new KCallback.KNetCallback<List<LiveBean>>() {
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
            public void onError(KBaseException e) {
                // A failed load-more leaves the page index where it was before the request.
                if (!isRefresh) {
                    --mPageIndex;
                }
                super.onError(e);
            }

            @Override
            public void onSuccess(List<LiveBean> liveBeen) {
                if (isRefresh) {
                    // A refresh replaces the rows; load-more appends to them.
                    mMediaListAdapter.clearAll();
                }
                mMediaListAdapter.addData(liveBeen);
                mRvList.setEmpty(mMediaListAdapter.getItemCount() == 0);
                if (mMediaListAdapter.getItemCount() != 0) {
                    // Fewer than 10 items marks the last page. For example, 4 items stops further
                    // load-more, and an empty list skips this call.
                    mRvList.hasLoadedAllItems(liveBeen.size() >= 10 ? false : true);
                }
                mMediaListAdapter.notifyDataSetChanged();
            }
        });
    }
}
