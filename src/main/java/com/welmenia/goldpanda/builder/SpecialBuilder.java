/*
 * Drives a pull-to-refresh list of special-topic items. It fetches a JSON feed from the URL given
 * at construction, flattens its channels into one item list and saves that list to the local
 * cache. It then posts the collected news ids to a statistics service and copies the returned
 * comment counts onto the items before binding them. On first display with no items, a cached page
 * is shown while a forced pull-down refresh runs onPullDownToRefresh, then getDataFromNet, then
 * analysisData. Items outlive destroyViews, so a later initData rebinds them without a new
 * request.
 */
package com.welmenia.goldpanda.builder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.SpecialDetailActivity;
import com.welmenia.goldpanda.adapter.IndexSpecialListAdapter;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.http.response.NewsListTatisticsEntity;
import com.welmenia.goldpanda.http.response.SpecialResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaChannel;
import com.welmenia.goldpanda.http.response.common.PandaSpecial;
import com.welmenia.goldpanda.utils.CacheDBUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 专题页面
 */
public class SpecialBuilder extends PandaBaseBuilder implements AbsListView.OnScrollListener {

    /**
     * Items from the latest network load, shared by both request callbacks and the adapter;
     * created lazily in initData and kept across destroyViews.
     */
    private List<PandaSpecial> mItems;
    /**
     * Requested by getDataFromNet and also written into items that arrive without a channel URL;
     * empty when the no-argument constructor is used.
     */
    private String jsonUrl = "";

    /**
     * Stays null until network data is first shown, because the cache view binds its own separate
     * adapter.
     */
    private IndexSpecialListAdapter mAdapter;

    public SpecialBuilder() {
        super();
    }

    public SpecialBuilder(Context context, MainListener listener, String mJsonUrl) {
        super(context, listener);
        jsonUrl = mJsonUrl;
    }

    @Override
    public void initViews(View container) {

        mPullListView = (PullToRefreshListView) container.findViewById(R.id.lv_panda_index);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(this);

        mListView = mPullListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setDividerHeight(10);
        mListView.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
        mListView.setOnItemClickListener(this);
        // A ListView keeps a single scroll listener, so the pull view's scroll handling must be
        // forwarded from onScroll and onScrollStateChanged.
        mListView.setOnScrollListener(this);


    }

    @Override
    public void destroyViews() {
        // mItems is kept, which is why the statistics callback checks for null views before
        // binding.
        mPullListView = null;
        mListView = null;
        mAdapter = null;
    }


    @Override
    public void initData(View container) {
        if(mPullListView == null || mListView == null) {
            initViews(container);
        }

        if (mItems == null)
            mItems = new ArrayList<>(0);
        // With no items yet, the cache is shown while a refresh loads; with items from an earlier
        // load, they are bound at once and no request is sent.
        if (mItems.size() == 0) {
            readCache();    //先尝试从本地获取

            setLastUpdateTimeFromCache(mPullListView, getClass().getSimpleName());  //设置最近更新时间
            // Both refresh states are ended first so the forced pull-down below, after a 200
            // delay, can start the network load.
            mPullListView.onPullUpRefreshComplete();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.doPullRefreshing(true, 200);
        } else {
            checkShowWithNetData(true);

            if (mAdapter == null) {
                mAdapter = new IndexSpecialListAdapter(mContext, mItems);
                mListView.setAdapter(mAdapter);
            }
            else
                mAdapter.notifyDataSetChanged(mItems);
        }
    }

    /**
     * Neither rebuilds views nor reads the cache, so initViews must already have run; with items
     * held it does nothing.
     */
    @Override
    public void initData() {

        if (mItems == null)
            mItems = new ArrayList<>(0);
        if (mItems.size() == 0) {
            setLastUpdateTimeFromCache(mPullListView, getClass().getSimpleName());  //设置最近更新时间
            mPullListView.doPullRefreshing(true, 200);
        }
    }

    @Override
    protected void getDataFromNet() {
        RequestParams params = new RequestParams(jsonUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    // A parse failure only ends the refresh; a null result reaches analysisData,
                    // where getData throws and the catch ends the refresh.
                    SpecialResponseEntity data = JSON.parseObject(result, SpecialResponseEntity.class);
                    analysisData(data);
                } catch (Exception ignored) {
                    refreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Nothing is bound here; binding and ending the pull-down happen in the statistics request's
     * onFinished, so the list updates only after that second request ends.
     */
    private void analysisData(SpecialResponseEntity data) {

        try{
            // The list is cleared before refilling, once the response holds a channel list. On an
            // exception the refresh is ended.
            if (data.getData().getChannel() == null) {
                refreshComplete();
                return;
            }
            mItems.clear();

            List<Long> newsidlist = new ArrayList<>();
            for (PandaChannel<PandaSpecial> channel : data.getData().getChannel()) {
                // Channels and items with id -1 are skipped: channels 3 and -1 holding news 11, 12
                // and 20 give items 11 and 12 and the id string "11,12".
                if (channel.getChannelId() != -1) {
                    for (PandaSpecial news : channel.getNews()) {
                        if (news.getNewsid() != -1) {
                            if (news.getChannelUrl() == null) {
                                news.setChannelUrl(jsonUrl);
                            }
                            mItems.add(news);
                            newsidlist.add(news.getNewsid());
                        }
                    }
                    // Saved after each accepted channel, so the cache holds everything gathered so
                    // far even if a later step throws.
                    CacheDBUtil.save(mItems);
                }
            }
            // 获取最新评论总数
            String str = TextUtils.join(",", newsidlist.toArray());

            // An empty feed sends an empty newsIds value.
            RequestParams params = new RequestParams("http://api.news.example:2115/rest/");
            params.addBodyParameter("method", "getcontentstatistics");
            params.addBodyParameter("type", "1");
            params.addBodyParameter("newsIds", str);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        NewsListTatisticsEntity re = JSON.parseObject(result, NewsListTatisticsEntity.class);
                        // Each item is checked against every statistic entry by its id as text, so
                        // entry "11" updates item 11; unmatched items keep their count.
                        for (int i = 0; i < mItems.size(); i++) {
                            PandaSpecial obj = mItems.get(i);
                            for (int k = 0; k < re.getData().size();k++){
                                if (String.valueOf(obj.getNewsid()).equals(re.getData().get(k).getNewsid())){
                                    // A non-numeric count throws, skipping the remaining updates
                                    // and the save below.
                                    obj.setCommontcount(Integer.valueOf(re.getData().get(k).getCommentcount()));
                                }
                            }
                        }
                        CacheDBUtil.save(mItems);
                    } catch (Exception ignored) {
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                // Binding here rather than in onSuccess means the items appear even when the
                // statistics request fails, just without fresh counts.
                @Override
                public void onFinished() {
                    if (mListView == null || mPullListView == null)
                        return;
                    checkShowWithNetData(true);

                    if (mAdapter == null) {
                        mAdapter = new IndexSpecialListAdapter(mContext, mItems);
                        mListView.setAdapter(mAdapter);
                    }
                    else
                        mAdapter.notifyDataSetChanged(mItems);
                    mPullListView.onPullDownRefreshComplete();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            refreshComplete();
        }
    }

    @Override
    public void readCache() {
        CacheDBUtil.findListLatelyAsync(PandaSpecial.class, PAGE_SIZE, false, new CacheDBUtil.CacheReadCallback<PandaSpecial>() {
            @Override
            public void onListCacheReadCallback(List<PandaSpecial> result) {
                // The cached list is shown through a throwaway adapter, not mItems, and only when
                // checkShowWithNetData(false) returns false.
                if (result != null && !checkShowWithNetData(false))
                    mListView.setAdapter(new IndexSpecialListAdapter(mContext, result));
            }

            @Override
            public void onObjectCacheReadCallback(PandaSpecial result) {
            }
        });
    }

    private void loadDataError(String msg) {
        mListener.showToast(msg);
        mPullListView.onPullDownRefreshComplete();
    }


    /** ListView的点击事件 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A null entry, one without a news URL, or a failed cast all end in the same error
            // toast.
            PandaSpecial item = (PandaSpecial) parent.getItemAtPosition(position);
            if (item == null || TextUtils.isEmpty(item.getNewsUrl())) {
                mListener.showToast("数据异常");
                return;
            }

            Intent intent = new Intent(mContext, SpecialDetailActivity.class);
            intent.putExtra("NEWS_JSON_URL", item.getNewsUrl());
            mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            mListener.showToast("数据异常");
        }
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mPullListView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The listener gets the first visible position on every scroll, then the pull view gets
        // the event it would otherwise miss.
        mListener.displayDragMenu(firstVisibleItem);
        mPullListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /** 下拉刷新 */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list is replaced only once the response parses with a channel list.
        getDataFromNet();
    }

    /** 上拉刷新 */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }


}
