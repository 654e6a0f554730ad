/*
 * Builds the home news list: a pull-down refresh fetches JSON from jsonUrl, turns its channels
 * into PandaNews rows in mItems, and binds that list to an IndexHomeAdapter. The main path is
 * getDataFromNet, then handleData for each channel, then setData. A second path chains
 * getBannerList, getNormalNews and getTopicNews, inserting rows with initAdapter and using netings
 * to track requests still running. When netings empties, the refresh indicator closes. initViews
 * must run before any of this, because the callbacks and scroll handlers use mPullListView and
 * mListView.
 */
package com.welmenia.goldpanda.builder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.IndexHomeAdapter;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.entity.ChannelItem;
import com.welmenia.goldpanda.entity.IndexHomeEntityBase;
import com.welmenia.goldpanda.http.response.IntlabbrResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.ActivityUtils;
import com.welmenia.goldpanda.utils.ArraysUtils;
import com.welmenia.goldpanda.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers itself as the ListView scroll listener, so scroll events reach the pull-refresh view
 * only through onScrollStateChanged and onScroll.
 */
public class IndexHomeBuilder extends PandaBaseBuilder implements AbsListView.OnScrollListener {

    private IndexHomeAdapter mAdapter;
    /**
     * Rows cached by URL; initData(View) looks up jsonUrl here to choose between reusing rows and
     * starting a refresh.
     */
    private HashMap<String, List<PandaNews>> newsList;
    private HashMap<Integer, Object> tempData;
    /**
     * The row list given to the adapter; refreshes clear and refill it in place, then pass it to
     * notifyDataSetChanged.
     */
    private List<PandaNews> mItems;
    /**
     * Holds ITEM_TYPE_* keys of chained requests still running; completMutilNeting closes the
     * refresh once it is empty.
     */
    private SparseBooleanArray netings = new SparseBooleanArray();
    private String jsonUrl = "";
    /**
     * These constants serve as netings keys and as initAdapter's first argument; only
     * ITEM_TYPE_TOPIC makes initAdapter bind or notify the adapter.
     */
    public static final int ITEM_TYPE_BANNER = 0;
    public static final int ITEM_TYPE_NEWS = 1;
    public static final int ITEM_TYPE_TOPIC = 2;

    /**
     * Only the three-argument constructor creates newsList, which initData(View) reads.
     */
    public IndexHomeBuilder() {
    }

    public IndexHomeBuilder(Context context, MainListener listener, String jsonUrl) {
        super(context, listener);
        this.jsonUrl = jsonUrl;
        newsList = new HashMap<>();
        tempData = new HashMap<>();
    }

    @Override
    public void initViews(View v) {
        mPullListView = (PullToRefreshListView) v.findViewById(R.id.lv_panda_index);
        // With pull-up and scroll loading off, only a pull-down refresh starts a fetch.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(this);
        mListView = mPullListView.getRefreshableView();
        // The 2 dp divider is converted to pixels for the screen density.
        mListView.setDividerHeight(DensityUtil.dip2px(mContext, 2));
        mListView.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    /**
     * Affects only the next getDataFromNet; rows already in mItems stay until that response
     * arrives.
     */
    public void setUrl(String url) {
        this.jsonUrl = url;
    }

    @Override
    public void destroyViews() {
        // Responses can still arrive after this; setData returns early when mListView is null, and
        // onError checks mPullListView.
        mPullListView = null;
        mListView = null;
        mAdapter = null;
    }

    @Override
    public void initData(View v) {
        initViews(v);
        mItems = newsList.get(jsonUrl);
        if (mItems == null) {
            mItems = new ArrayList<>(0);
        }
        // With nothing cached, the last-update label is restored using the class simple name as
        // key, both pull states are reset, and a programmatic pull-down refresh starts with a 200
        // ms delay.
        if (newsList.get(jsonUrl) == null || newsList.get(jsonUrl).size() == 0) {
            readCache();
            setLastUpdateTimeFromCache(mPullListView,this.getClass().getSimpleName());
            mPullListView.onPullUpRefreshComplete();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.doPullRefreshing(true, 200);
        } else {
            checkShowWithNetData(mItems.size() > 0);
            mAdapter = new IndexHomeAdapter(mContext, mItems);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initData() {
        // Starts a refresh only when no rows are loaded; mPullListView must already be set by
        // initViews.
        if (mItems == null) {
            mItems = new ArrayList<>(0);
        }
        if (mItems.size() == 0) {
            setLastUpdateTimeFromCache(mPullListView,this.getClass().getSimpleName());
            mPullListView.doPullRefreshing(true, 200);
        }
    }

    @Override
    protected void getDataFromNet() {
        RequestParams params = new RequestParams(jsonUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                IndexHomeEntityBase rs = JSON.parseObject(result, IndexHomeEntityBase.class);
                // Only a case-insensitive "ok" replaces the list; any other status leaves the
                // current items untouched and ends the refresh.
                if ("ok".equalsIgnoreCase(rs.getRs())) {
                    // The channel list is trimmed by ArraysUtils before the loop, and each channel
                    // index is passed along to handleData.
                    List<ChannelItem> items = rs.getData().getChannel();
                    ArraysUtils.removeLastestEmptyItem(items);
                    if (mItems != null) {
                        // Clearing in place keeps rows from the previous refresh from staying next
                        // to the new ones.
                        mItems.clear();
                    }
                    for (int i = 0; i < items.size(); i++) {
                        ChannelItem item = items.get(i);
                        handleData(item, i);
                    }
                    setData();
                } else {
                    refreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Skipped when destroyViews has run, since loadDataError uses mPullListView.
                if (mPullListView != null) {
                    loadDataError("数据异常");
                }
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
     * Calls refreshComplete before the view check, so the indicator closes even without a list
     * view. Creates the adapter on the first load and only notifies it after that.
     */
    private void setData() {
        refreshComplete();
        if (mListView == null) {
            return;
        }
        if(mAdapter == null) {
            mAdapter = new IndexHomeAdapter(mContext, mItems);
            mListView.setAdapter(mAdapter);
        }else {
            mAdapter.notifyDataSetChanged(mItems);
        }
    }

    /**
     * Maps one channel to rows by its show-type string; channels that are empty after trimming, or
     * have other types, add nothing. Example: channels ["2" with 3 news, "1" with 2 banners, "4"
     * with 1] give [banner row(6), 3 news, topic row(7)], 5 rows in all.
     */
    private void handleData(ChannelItem item, int i) {
        List<PandaNews> list = item.getNewsList();
        ArraysUtils.removeLastestEmptyItem(list);
        if (list.isEmpty()) {
            return;
        }
        // A switch on a String throws NullPointerException when the show type is null.
        switch (item.getChannrlShowType()) {
            case "2":
                // Type "2" news are added one by one and keep their own SHOWTYPE.
                mItems.addAll(list);
                break;
            case "1":
                // the banner always goes to the top of the list
                PandaNews news = new PandaNews();
                news.setSHOWTYPE(6);
                // The cast needs the parsed list to be an ArrayList, or a ClassCastException is
                // thrown.
                news.setBannerList((ArrayList<PandaNews>) list);
                mItems.add(0,news);
                break;
            case "3":
                // Type "3" adds one SHOWTYPE 8 row at the end, carrying the whole list and the
                // channel name.
                PandaNews pandaNews = new PandaNews();
                pandaNews.setSHOWTYPE(8);
                pandaNews.setBannerList((ArrayList<PandaNews>) list);
                pandaNews.setHomeChannelName(item.getChannelName());
                mItems.add(pandaNews);
                break;
            case "4":
                PandaNews topic = new PandaNews();
                topic.setSHOWTYPE(7);
                topic.setBannerList((ArrayList<PandaNews>) list);
                topic.setHomeChannelName(item.getChannelName());
                mItems.add(topic);
                break;
        }
    }

    /**
     * First step of the chain. On "ok" it inserts one SHOWTYPE 6 row at index 0, then requests
     * items.get(1). The next step reads items.get(2), so items needs at least three entries. Any
     * other outcome ends the chain, and onFinished drops this key.
     */
    private void getBannerList(String bannerUrl, final List<ChannelItem> items) {
        netings.put(ITEM_TYPE_BANNER, true);
        RequestParams params0 = new RequestParams(bannerUrl);
        x.http().get(params0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                IntlabbrResponseEntity rs = JSON.parseObject(result, IntlabbrResponseEntity.class);
                if ("ok".equalsIgnoreCase(rs.getRs())) {
                    PandaNews news = new PandaNews();
                    news.setSHOWTYPE(6);
                    List<PandaNews> list = rs.getData().getNewsList();
                    ArraysUtils.removeLastestEmptyItem(list);
                    news.setBannerList((ArrayList<PandaNews>) list);
                    initAdapter(ITEM_TYPE_BANNER, 0, news);
                    getNormalNews(items.get(1).getChannelUrl(), items);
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
                completMutilNeting(ITEM_TYPE_BANNER);
            }
        });
    }


    /**
     * Drops rows with newsid -1 and pairs two-column rows. Example with types [A:2, B:1, C:2, D:3,
     * E:2]: A takes B as partner, C falls back to 1 because D is type 3, and E falls back to 1 at
     * the end. The result is [A, C, D, E].
     */
    private void getNormalNews(String normalUrl, final List<ChannelItem> items) {
        netings.put(ITEM_TYPE_NEWS, true);
        RequestParams params1 = new RequestParams(normalUrl);
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                IntlabbrResponseEntity rs = JSON.parseObject(result, IntlabbrResponseEntity.class);
                if ("ok".equalsIgnoreCase(rs.getRs())) {
                    // An empty list ends the chain here, so the topic request never starts.
                    if (!rs.getData().getNewsList().isEmpty()) {
                        List<PandaNews> resultNewsList = new ArrayList<>();
                        List<PandaNews> newsList = rs.getData().getNewsList();
                        for (int i = 0; i < newsList.size(); i++) {
                            PandaNews news = newsList.get(i);
                            if (news.getNewsid() != -1) {
                                // a two-column item takes the next item as its partner, else falls back to a single one
                                if (news.getSHOWTYPE() == 2) {
                                    int temPos = i + 1;
                                    PandaNews partner = temPos < newsList.size() ? newsList.get(temPos) : null;
                                    if (partner != null && partner.getNewsid() != -1 && partner.getSHOWTYPE() != 3) {
                                        news.setPartner(partner);
                                        news.setChildId(partner.getNewsid());
                                        partner.setChilde(true);
                                        // Moving i to the partner makes the loop's i++ skip it, so
                                        // the partner appears only inside its primary row.
                                        i = temPos;
                                    } else {
                                        news.setSHOWTYPE(1);
                                    }
                                }
                                resultNewsList.add(news);
                            }
                        }
                        // Index 1 puts these rows just after the banner row at index 0.
                        initAdapter(ITEM_TYPE_NEWS, 1, resultNewsList);
                        getTopicNews(items.get(2).getChannelUrl());
                    }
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
                completMutilNeting(ITEM_TYPE_NEWS);
            }
        });
    }

    /**
     * Last step of the chain. It sets every topic row to SHOWTYPE 7 and appends the rows by
     * passing Integer.MAX_VALUE, which initAdapter clamps to the list size.
     */
    private void getTopicNews(String topicUrl) {
        netings.put(ITEM_TYPE_TOPIC, true);
        RequestParams params2 = new RequestParams(topicUrl);
        x.http().get(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                IntlabbrResponseEntity rs = JSON.parseObject(result, IntlabbrResponseEntity.class);
                if ("ok".equalsIgnoreCase(rs.getRs())) {
                    if (!rs.getData().getNewsList().isEmpty()) {
                        List<PandaNews> list = rs.getData().getNewsList();
                        ArraysUtils.removeLastestEmptyItem(list);
                        for (PandaNews news : list) {
                            news.setSHOWTYPE(7);
                        }
                        initAdapter(ITEM_TYPE_TOPIC, Integer.MAX_VALUE, list);
                    }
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
                completMutilNeting(ITEM_TYPE_TOPIC);
            }
        });
    }

    /**
     * Synchronized insert into mItems. position is the netings key, and postion0 is clamped to [0,
     * size]. With 4 rows, MAX_VALUE becomes 4 (append) and -3 becomes 0. A single PandaNews is
     * inserted as one row, and a List is inserted in bulk. Banner and news rows only appear once
     * the topic step binds or notifies the adapter, and at that point mListView must be non-null.
     */
    private synchronized void initAdapter(final int position, int postion0, Object obj) {
        // Clears the key before onFinished does; the second delete finds nothing to remove.
        completMutilNeting(position);
        if(obj ==null) {
            return;
        }
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        if(postion0 < 0) {
            postion0 = 0;
        }
        if(postion0 >= mItems.size()) {
            postion0 = mItems.size();
        }
        if(obj instanceof PandaNews) {
            PandaNews data = (PandaNews)obj;
            mItems.add(postion0,data);
        }else if (obj instanceof List) {
            List<PandaNews> lis = (List<PandaNews>) obj;
            mItems.addAll(postion0,lis);
        }
        if(position == ITEM_TYPE_TOPIC){
            if (mAdapter == null) {
                mAdapter = new IndexHomeAdapter(mContext, mItems);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged(mItems);
            }
        }
    }

    @Override
    public void readCache() {

    }

    /**
     * Shows the message, then closes both pull directions so the indicator stops.
     */
    private void loadDataError(String str) {
        mListener.showToast(str);
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Any failure, such as a null adapter or a row that is not a PandaNews, is caught and
            // shown as a toast. A null intent opens nothing.
            PandaNews item = (PandaNews) mAdapter.getItem(position);
            Intent intent = ActivityUtils.getIntent(mContext, item);
            if (intent != null) mContext.startActivity(intent);
        } catch (Exception ex) {
            mListener.showToast("数据异常");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded because this builder took the ListView's only scroll listener.
        mPullListView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // Exceptions are caught and logged, for example when mPullListView is null after
            // destroyViews.
            mListener.displayDragMenu(firstVisibleItem);
            mPullListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("onPullDownToRefresh", "");
        getDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Inserts the index before the first ".json": "news/list.json" with 3 gives
     * "news/list_3.json", and "a.json/b.json" gives "a_3.json". Other URLs are returned unchanged.
     */
    private String getUrl(String url, int postion) {
        String result = url;
        if (result.endsWith(".json")) {
            String temStr = result.substring(0, result.indexOf(".json"));
            result = temStr + "_" + postion + ".json";
        }
        return result;
    }

    /**
     * Deleting a key that is not there changes nothing. refreshComplete runs on every call that
     * leaves the set empty, so it can run more than once per chain.
     */
    private void completMutilNeting(int type) {
        netings.delete(type);
        if (netings.size() == 0) {
            refreshComplete();
        }
    }
}
