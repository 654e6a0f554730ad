/*
 * Drives a pull-to-refresh list of picture news entries. On first display it shows cached entries
 * and then starts a refresh that fetches one page of JSON, parses it, replaces or extends the
 * in-memory list and saves it to the cache. It then posts that page's ids to a statistics
 * endpoint, and the list view is rebound in that request's onFinished callback. Paging state
 * (currentPage, allPage, hasNext) is shared by the pull handlers, the request callbacks and
 * getUrl. Pull-down resets the page to zero and pull-up advances it. Views can be nulled by
 * destroyViews while requests are in flight, so the completion callbacks check them first.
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
import com.welmenia.goldpanda.activities.PicsDetailActivity;
import com.welmenia.goldpanda.adapter.IndexPicsListAdapter;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.http.response.IndexPicsResponseEntity;
import com.welmenia.goldpanda.http.response.NewsListTatisticsEntity;
import com.welmenia.goldpanda.http.response.common.PandaPics;
import com.welmenia.goldpanda.utils.CacheDBUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PicsBuilder extends PandaBaseBuilder implements AbsListView
        .OnScrollListener {
    /**
     * Accumulates entries across pages and outlives destroyViews; it is cleared only when a
     * response reports page index 0.
     */
    private List<PandaPics> mItems;
    private IndexPicsListAdapter mAdapter;
    private String jsonUrl = "";
    /**
     * Set by analysisData and mirrored into setPullLoadEnabled, so pull-up loading is offered only
     * while more pages remain.
     */
    private boolean hasNext = false;
    /**
     * Zero-based page index; values above 0 switch the request to a paged URL through getUrl.
     */
    private int currentPage = 0;
    private int allPage = 0;

    public PicsBuilder() {
    }

    public PicsBuilder(Context context, MainListener listener, String url) {
        super(context, listener);
        jsonUrl = url;
    }

    @Override
    public void initViews(View v) {
        mPullListView = (PullToRefreshListView) v.findViewById(R.id
                .lv_panda_index);
        // Pull-up starts disabled because no page count is known yet; analysisData turns it on
        // when another page exists.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(this);
        mListView = mPullListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setCacheColorHint(mContext.getResources()
                .getColor(R.color.transparent));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void destroyViews() {
        // mItems is kept on purpose, so a later initData(View) can rebuild the views and rebind
        // the existing entries without a network request.
        mPullListView = null;
        mListView = null;
        mAdapter = null;
    }

    @Override
    public void initData(View v) {
        // Rebuilds the views when destroyViews has cleared them.
        if (mPullListView == null || mListView == null) {
            initViews(v);
        }
        if (mItems == null) {
            mItems = new ArrayList<>(0);
        }
        // An empty list means nothing has loaded yet: cached entries are shown first, then a
        // pull-down refresh is started from code, which calls onPullDownToRefresh.
        if (mItems.size() == 0) {
            readCache();
            setLastUpdateTimeFromCache(mPullListView, getClass()
                    .getSimpleName());
            mPullListView.onPullUpRefreshComplete();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.doPullRefreshing(true, 200L);
        } else {
            // Entries are already in memory, so they are rebound directly without a network
            // request.
            checkShowWithNetData(true);
            if (mAdapter == null) {
                mAdapter = new IndexPicsListAdapter(mContext, mItems);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged(mItems);
            }
        }
    }

    /**
     * Unlike initData(View), this variant neither reads the cache nor creates views, so initViews
     * must already have run.
     */
    @Override
    public void initData() {
        if (mItems == null) {
            mItems = new ArrayList<>(0);
        }
        if (mItems.size() == 0) {
            setLastUpdateTimeFromCache(mPullListView, getClass()
                    .getSimpleName());
            mPullListView.doPullRefreshing(true, 200L);
        }

    }

    @Override
    protected void getDataFromNet() {
        String tempUrl = jsonUrl;
        if (currentPage > 0) {
            tempUrl = getUrl(jsonUrl, currentPage);
        }
        x.http().get(new RequestParams(tempUrl), new Callback.CommonCallback
                <String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    IndexPicsResponseEntity data = JSON.parseObject(result,
                            IndexPicsResponseEntity.class);
                    analysisData(data);
                } catch (Exception e) {
                    // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for
                    // the same page again instead of skipping it.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    loadDataError("JSON转换错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (currentPage > 0) {
                    currentPage--;
                }
                refreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void analysisData(IndexPicsResponseEntity data) {
        // Example: pageAll 3 with pageIndex 1 gives 1 < 2, so hasNext is true; pageIndex 2 gives
        // hasNext false.
        allPage = data.getData().getPageAll();
        currentPage = data.getData().getPageIndex();
        if (currentPage < allPage - 1) {
            hasNext = true;
            mPullListView.setPullLoadEnabled(hasNext);
        } else {
            hasNext = false;
            mPullListView.setPullLoadEnabled(hasNext);
        }
        //刷新时清空原数据
        try {
            // The page index reported by the server, not the one requested, decides whether the
            // old entries are discarded.
            if (currentPage == 0) {
                mItems.clear();
            }
            for (PandaPics pic : data.getData().getNewsList()) {
                // Entries with id -1 are dropped. A missing channel URL is filled with jsonUrl so
                // that readCache, which looks up by this channel, finds them.
                if (pic.getNewsid() != -1) {
                    if (pic.getChannelUrl() == null) {
                        pic.setChannelUrl(jsonUrl);
                    }
                    mItems.add(pic);
                }
            }
            // The whole accumulated list is saved, including earlier pages.
            CacheDBUtil.save(mItems);
            get_contents_tatistics(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void get_contents_tatistics(IndexPicsResponseEntity data) {
        // Ids come from the raw page list, so they include entries with id -1 that were not added
        // to mItems.
        List<Long> newsidlist = new ArrayList<>();
        List<PandaPics> newsList = data.getData().getNewsList();
        for (int i = 0; i < newsList.size(); i++) {
            newsidlist.add(newsList.get(i).getNewsid());
        }
        // Example: ids 12 and 15 become "12,15".
        String str = TextUtils.join(",", newsidlist.toArray());
        RequestParams params = new RequestParams("http://api.example:2115/rest/");
        params.addBodyParameter("method", "getcontentstatistics");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("newsIds", str);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    NewsListTatisticsEntity re = JSON.parseObject
                            (result, NewsListTatisticsEntity
                                    .class);
                    // Each entry's numeric id is compared as a string with the response's id. If a
                    // count is not numeric, Integer.valueOf throws, the counts already set stay in
                    // memory and the cache save is skipped.
                    for (int i = 0; i < mItems.size(); i++) {
                        PandaPics obj = (PandaPics) mItems.get(i);
                        for (int k = 0; k < re.getData().size(); k++) {
                            if (String.valueOf(obj.getNewsid()).equals(re
                                    .getData().get(k).getNewsid())) {
                                obj.setCommontcount(Integer.valueOf(re
                                        .getData().get(k).getCommentcount()));
                                obj.setFavoritecount(Integer.valueOf(re
                                        .getData().get(k).getFavoritecount()));
                            }
                        }
                    }
                    CacheDBUtil.save(mItems);
                } catch (Exception e) {
                    //数据解析错误忽略
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops here when destroyViews ran while the request was pending.
                if (mListView == null || mPullListView == null) {
                    return;
                }
                checkShowWithNetData(true);
                // Rebinding happens here after both requests finish, whether the statistics call
                // succeeded or not.
                if (mAdapter == null) {
                    mAdapter = new IndexPicsListAdapter(mContext, mItems);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged(mItems);
                }
                // important 加载完毕调用
                if (mPullListView != null) {
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                }
            }
        });

    }

    private void loadDataError(String msg) {
        mListener.showToast(msg);
        if (mPullListView != null) {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // The position comes from the adapter view, so it follows whichever adapter is bound,
            // cached or network.
            PandaPics item = (PandaPics) parent.getItemAtPosition(position);
            if (item == null || TextUtils.isEmpty(item.getNewsUrl())) {
                mListener.showToast("数据异常");
            } else {
                Intent intent = new Intent(mContext, PicsDetailActivity.class);
                intent.putExtra("NEWS_JSON_URL", item.getNewsUrl());
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            mListener.showToast("数据异常");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded so the pull view keeps its own scroll handling while this class is the list's
        // listener.
        mPullListView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {
        // Reports the first visible position to the listener on every scroll callback.
        mListener.displayDragMenu(firstVisibleItem);
        mPullListView.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes getDataFromNet request the base URL.
        currentPage = 0;
        getDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request; the failure callbacks step it back.
        currentPage = currentPage + 1;
        getDataFromNet();
    }

    private String getUrl(String url, int postion) {
        // Example: "pics.json" at page 2 becomes "pics_2.json". A URL not ending in ".json" is
        // returned unchanged, so every page requests the same address.
        if (url.endsWith(".json")) {
            String temStr = url.substring(0, url.indexOf(".json"));
            url = temStr + "_" + postion + ".json";
        }
        return url;
    }

    @Override
    public void readCache() {
        // Asynchronously reads up to 10 recent cached entries stored under this channel URL.
        CacheDBUtil.findListLatelyInChannelAsync(PandaPics.class, jsonUrl,
                10, new CacheDBUtil.CacheReadCallback<PandaPics>() {
                    @Override
                    public void onListCacheReadCallback(List<PandaPics> result) {
                        // A fresh adapter is set here instead of mAdapter, so a later network load
                        // binds its own adapter over this cached one.
                        if (result != null && !checkShowWithNetData(false)) {
                            mListView.setAdapter(new IndexPicsListAdapter
                                    (mContext, result));
                        }
                    }

                    @Override
                    public void onObjectCacheReadCallback(PandaPics result) {

                    }
                });
    }
}
