/*
 * Shows a pull-to-refresh list of works from subscribed authors. Cached rows appear first, then a
 * paged POST is made and its JSON reply is parsed with Gson into mItems, which also backs the
 * adapter. Pull-down resets currPage to 1 and replaces the rows; pull-up advances currPage and
 * appends, and a failed request rolls the page back. The inherited hasShowFromNet flag decides
 * whether a late cache read may still replace what is shown. Tapping a row opens the detail screen
 * with that work's URL.
 */
package com.welmenia.goldpanda.builder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.NewsDetailActivity;
import com.welmenia.goldpanda.adapter.MyRSSWorksListAdapter;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.entity.MyRSSWorkEntity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.common.PandaRssWorks;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.CacheDBUtil;
import com.welmenia.goldpanda.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyRSSBuilder extends PandaBaseBuilder implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Rows gathered from every network page so far; the same list is given to the adapter and
     * written to the cache.
     */
    private List<PandaRssWorks> mItems;
    private MyRSSWorksListAdapter mAdapter;

    public MyRSSBuilder() {
    }

    public MyRSSBuilder(Context context, MainListener listener) {
        super(context, listener);
    }

    @Override
    public void initViews(View v) {
        mPullListView = (PullToRefreshListView) v.findViewById(R.id.lv_panda_index);
        // Pull-up loading starts off; analysisData turns it on only after a full page arrives.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(this);
        mListView = mPullListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void destroyViews() {
        // mItems is kept, so a later initData(View) rebuilds the views and shows the held rows
        // without a network call.
        mPullListView = null;
        mListView = null;
        mAdapter = null;
    }

    @Override
    public void initData(View v) {
        if (mPullListView == null || mListView == null)
            initViews(v);
        if (mItems == null) {
            mItems = new ArrayList<PandaRssWorks>(0);
        }
        // With no rows yet, cached rows are shown first, any open refresh indicators are closed,
        // and a pull-down refresh is requested.
        if (mItems.size() == 0) {
            readCache();
            setLastUpdateTimeFromCache(mPullListView, this.getClass().getSimpleName());
            mPullListView.onPullUpRefreshComplete();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.doPullRefreshing(true, 200);
        } else {
            // Held rows count as network data, which stops a pending cache read from replacing
            // this adapter.
            checkShowWithNetData(true);
            if (mAdapter == null) {
                mAdapter = new MyRSSWorksListAdapter(mContext, mItems);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged(mItems);
            }
        }
    }

    @Override
    public void initData() {
        // Unlike initData(View), this assumes the views already exist and skips the cache read.
        if (mItems == null) {
            mItems = new ArrayList<PandaRssWorks>(0);
        }
        if (mItems.size() == 0) {
            setLastUpdateTimeFromCache(mPullListView, this.getClass().getSimpleName());
            mPullListView.doPullRefreshing(true, 200);

        }
    }

    @Override
    protected void getDataFromNet() {
        AccountInfo mAccount = AccountUtil.getLoginedAccount(mContext);
        // The offset comes from the 1-based page: page 3 with PAGE_SIZE 10 gives start 20.
        int start = (currPage - 1) * PAGE_SIZE;
        RequestParams params = new RequestParams("http://api.example:2115/rest/");
        params.addBodyParameter("method", "getSubscribeAuthorWorks");
        // The token is sent only when an account is logged in.
        if (mAccount != null) {
            params.addBodyParameter("token", mAccount.getToken());
        }
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("PandaNews/Debug", "getDataFromNet JSON:" + result);
                MyRSSWorkEntity rssEntity;
                try {
                    rssEntity = new Gson().fromJson(result, MyRSSWorkEntity.class);
                } catch (Exception e) {
                    loadDataError("订阅数据获取失败");
                    return;
                }
                // Any rs value other than ok, ignoring case, shows the server message instead;
                // String.valueOf turns a null message into the text null.
                if ("ok".equalsIgnoreCase(rssEntity.getRs())) {
                    analysisData(rssEntity.getSubscribes());
                } else {
                    loadDataError(String.valueOf(rssEntity.getRsMgs()));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadDataError("订阅数据获取失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancelling only closes the refresh indicators, and currPage keeps any increment
                // from a pull-up.
                refreshComplete();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void analysisData(List<PandaRssWorks> data) {
        try {
            if (data == null) {
                data = new ArrayList<PandaRssWorks>();
            }
            // A full page of at least PAGE_SIZE items means more may follow, so pull-up is
            // enabled; a short, empty or null page disables it.
            if (data.size() >= PAGE_SIZE) {
                mPullListView.setPullLoadEnabled(true);
            } else {
                mPullListView.setPullLoadEnabled(false);
            }
            if (mItems == null) {
                mItems = new ArrayList<PandaRssWorks>();
            }
            // Page 1 replaces the held rows and later pages append to them.
            if (currPage == 1) {
                mItems.clear();
            }
            mItems.addAll(data);
            //缓存存文章，新加入或更新
            CacheDBUtil.save(mItems);
            checkShowWithNetData(true);
            if (mAdapter == null) {
                mAdapter = new MyRSSWorksListAdapter(mContext, mItems);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged(mItems);
            }
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadDataError(String msg) {
        mListener.showToast(msg);
        // Rolls back a failed pull-up so the next pull-up asks for the same page again; page 1 is
        // never decremented.
        if (currPage > 1) {
            currPage--;
        }
        // The views may already be released by destroyViews when a reply comes back.
        if (mPullListView == null) {
            return;
        }
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }

    @Override
    public void readCache() {
        // Reads up to PAGE_SIZE cached works into a separate adapter, not into mItems, and shows
        // them only if no network data has been shown yet.
        CacheDBUtil.findListLatelyAsync(PandaRssWorks.class, PAGE_SIZE, false, new CacheDBUtil.CacheReadCallback<PandaRssWorks>() {
            @Override
            public void onListCacheReadCallback(List<PandaRssWorks> result) {
                if (result == null) return;
                if (!checkShowWithNetData(false)) {
                    mListView.setAdapter(new MyRSSWorksListAdapter(mContext, result));
                }
            }

            @Override
            public void onObjectCacheReadCallback(PandaRssWorks result) {

            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from whichever adapter is set, so both cached rows and network rows can
        // be opened.
        PandaRssWorks works = (PandaRssWorks) parent.getAdapter().getItem(position);
        if (works != null) {
            Intent intent = new Intent(mContext, NewsDetailActivity.class);
            intent.putExtra("NEWS_JSON_URL", works.getNewurl());
            mContext.startActivity(intent);
        }

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes analysisData replace the list instead of appending.
        currPage = 1;
        getDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request; loadDataError lowers it again on failure.
        currPage++;
        getDataFromNet();
    }
}
