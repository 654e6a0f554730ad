/*
 * Shows a list of authors grouped under up to five category tabs, paging authors for the selected
 * category into a pull-to-refresh list. Categories are read from CacheDBUtil and requested from
 * the server at the same time, and a cached author list may be shown before the server replies.
 * The cached data is used only until server data has arrived: hasUseNetCategory does this for
 * categories, and hasUseNetItems does it for each category's authors. mCategoryList must be set
 * before initTitles runs. initViews must run before any initData path that touches the list.
 * Clicking a tab moves an animated cursor, recolors the titles and reloads the list.
 */
package com.welmenia.goldpanda.builder;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.SpecialAuthorDetailActivity;
import com.welmenia.goldpanda.adapter.IndexSpecialAuthorListAdapter;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.SpecialAuthorResponseEntity;
import com.welmenia.goldpanda.http.response.SpecialCategoryResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaAuthor;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.CacheDBUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the list's scroll listener so that scroll events still reach the pull-to-refresh
 * wrapper's scroll loading, and so the listener learns the first visible row.
 */
public class SpecialAuthorBuilder extends PandaBaseBuilder implements AbsListView.OnScrollListener {
    private IndexSpecialAuthorListAdapter mAdapter;
    private List<PandaAuthor> mItems;
    private List<SpecialCategoryResponseEntity.SpecialCategoryItem> mCategoryList;
    private ImageView imageView;
    /**
     * Width in pixels of one tab slot; the cursor is translated by multiples of it.
     */
    private int offset = 0;
    private int currIndex = 0;
    /**
     * Stays -1 until a category is chosen; it is sent as categoryId and, as a string, keys the
     * cached author lists.
     */
    private long currCategoryId = -1;
    private String jsonUrl = "";
    private TextView[] titles;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    private TextView title5;
    /**
     * Number of tabs actually shown, the smaller of the category count and five.
     */
    private int titleCount;
    private ColorStateList normalColor;
    private Resources res;
    /**
     * A latch that only turns true; once server categories arrive, a late category cache read is
     * ignored.
     */
    private boolean hasUseNetCategory;
    /**
     * Category id string mapped to true once server authors for that category are shown; entries
     * are never set back to false.
     */
    private ArrayMap<String,Boolean> hasUseNetItems;

    /**
     * No message is handled; it is only used to post the delayed title recoloring.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    public SpecialAuthorBuilder() {
    }

    public SpecialAuthorBuilder(Context context, MainListener listener, String url) {
        super(context, listener);
        res = context.getResources();
        listener.showAddMenu(true);
        jsonUrl = url;
        hasUseNetItems = new ArrayMap<String, Boolean>();
    }

    @Override
    public void initViews(View rootView) {
        // Scroll-to-end loading replaces the pull-up gesture for fetching further pages.
        mPullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_panda_index);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setOnRefreshListener(this);
        mListView = mPullListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        // Five slots match the five tab views in the layout; initTitles fills them and iterates
        // mCategoryList, so that list must already be set.
        titles = new TextView[5];
        initTitles(rootView);
        initCursorLine(rootView);
    }

    @Override
    public void destroyViews() {
        this.mPullListView = null;
        this.mListView = null;
        this.mAdapter = null;
    }

    /**
     * On the first call with no categories it shows cached categories and requests them from the
     * server; the server success handler calls this method again, which then takes the else
     * branch. If the list views already exist, only the tabs are rebuilt. An empty author list
     * starts a programmatic refresh, and a filled one is rebound to the adapter.
     */
    @Override
    public void initData(View rootView) {
        if (mCategoryList == null) {
            readCategoryCache(rootView);
            getCategoryList(rootView);
        } else {
            if(mPullListView != null && mListView != null){
                initTitles(rootView);
            } else {
                initViews(rootView);
            }
            if (mItems == null) mItems = new ArrayList<PandaAuthor>(0);
            if (mItems.size() == 0) {
                setLastUpdateTimeFromCache(mPullListView, getClass().getSimpleName());
                // Both refresh states are closed before starting a new refresh after 200 ms.
                mPullListView.onPullUpRefreshComplete();
                mPullListView.onPullDownRefreshComplete();
                mPullListView.doPullRefreshing(true, 200);
            } else {
                // Marks the current category as server-backed so a pending cache read cannot
                // replace the list already shown.
                checkUseNetItems(currCategoryId,true);
                if (mAdapter == null) {
                    mAdapter = new IndexSpecialAuthorListAdapter(mContext, mItems);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged(mItems);
                }
            }
        }
    }

    /**
     * After a tab switch, updateCurr has just cleared mItems, so this always triggers a refresh in
     * that case.
     */
    @Override
    public void initData() {
        if (mItems == null) mItems = new ArrayList<PandaAuthor>(0);
        if (mItems.size() == 0) {
            setLastUpdateTimeFromCache(mPullListView, getClass().getSimpleName());
            mPullListView.doPullRefreshing(true, 200);
        }
    }

    /**
     * Passing true sets the latch, and passing false only reads it; synchronized so setting and
     * reading don't interleave across callers.
     */
    private synchronized boolean checkCategoryShowWithNetData(boolean isUseNet){
        if(isUseNet){
            hasUseNetCategory = true;
        }
        return hasUseNetCategory;
    }

    /**
     * A GET variant of the category request; unlike getCategoryList it neither caches the result
     * nor sets the latch, and it catches failures across the whole success path.
     */
    private void getCategoryList2(final View rootView) {
        RequestParams params = new RequestParams("getcategaryAuthors");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                SpecialCategoryResponseEntity mSpecialCategoryResponseEntity;
                try {
                    mSpecialCategoryResponseEntity = JSON.parseObject(s, SpecialCategoryResponseEntity.class);
                } catch (Exception e) {
                    loadDataError("专栏分类获取失败");
                    return;
                }
                try {
                    if ("ok".equalsIgnoreCase(mSpecialCategoryResponseEntity.getRs())) {
                        mCategoryList = mSpecialCategoryResponseEntity.getCategary();
                        try{
                            // An empty or null category list throws here, and the exception is
                            // swallowed, leaving currCategoryId unchanged.
                            currCategoryId = mCategoryList.get(0).getId();
                        } catch (Exception e){
                            // no category to select
                        }

                        initData(rootView);
                    } else {
                        loadDataError(String.valueOf(mSpecialCategoryResponseEntity.getRsMgs()));
                    }
                } catch (Exception e) {
                    loadDataError("专栏分类获取失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loadDataError("专栏分类获取失败");

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                refreshComplete();
            }
        });
    }

    private void getCategoryList(final View rootView) {
        // The method name is sent as a body parameter of a POST rather than in the path.
        RequestParams params = new RequestParams("http://api.example:2115/rest/");
        params.addBodyParameter("method", "getcategaryAuthors");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                SpecialCategoryResponseEntity mSpecialCategoryResponseEntity;
                try {
                    mSpecialCategoryResponseEntity = JSON.parseObject(s, SpecialCategoryResponseEntity.class);
                } catch (Exception e) {
                    loadDataError("专栏分类获取失败");
                    return;
                }
                if ("ok".equalsIgnoreCase(mSpecialCategoryResponseEntity.getRs())) {
                    mCategoryList = mSpecialCategoryResponseEntity.getCategary();
                    // Saved so that the next cold start can show categories before the server
                    // answers.
                    CacheDBUtil.save(mCategoryList);
                    // Set before initData so that a category cache read finishing later is
                    // discarded.
                    checkCategoryShowWithNetData(true);
                    try{
                        currCategoryId = mCategoryList.get(0).getId();
                    } catch (Exception e){
                        // no category to select
                    }

                    // Re-enters initData with mCategoryList set, so the tabs are built and the
                    // author refresh begins.
                    initData(rootView);
                } else {
                    loadDataError(String.valueOf(mSpecialCategoryResponseEntity.getRsMgs()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loadDataError("专栏分类获取失败");

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                refreshComplete();
            }
        });
    }


    /**
     * Requests one page of authors for currCategoryId. The offset is currPage times PAGE_SIZE; for
     * example, with PAGE_SIZE 10 and currPage 2, start is 20. The token is added only when an
     * account is logged in.
     */
    @Override
    protected void getDataFromNet() {

        AccountInfo mAccount = AccountUtil.getLoginedAccount(mContext);
        int start = 0;
        if (currPage != 0) {
            start = currPage * PAGE_SIZE;
        }
        RequestParams params = new RequestParams("http://api.example:2115/rest/");
        params.addBodyParameter("method", "getAuthors");
        if (null != mAccount) {
            params.addBodyParameter("token", mAccount.getToken());
        }
        params.addBodyParameter("categoryId", String.valueOf(currCategoryId));

        // 默认为0 pageSize
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d("PandaNews/Debug", "getDataFromNet JSON:" + s);
                SpecialAuthorResponseEntity mSpecialAuthorResponseEntity;
                try {
                    mSpecialAuthorResponseEntity = new Gson().fromJson(s, SpecialAuthorResponseEntity.class);
                } catch (Exception e) {
                    loadDataError("专栏作家获取失败");
                    return;
                }
                if ("ok".equalsIgnoreCase(mSpecialAuthorResponseEntity.getRs())) {
                    analysisData(mSpecialAuthorResponseEntity.getAuthors());
                } else {
                    loadDataError(String.valueOf(mSpecialAuthorResponseEntity.getRsMgs()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loadDataError("专栏作家获取失败");

            }

            // Success and error paths close the refresh through analysisData or loadDataError, so
            // only cancellation calls refreshComplete here.
            @Override
            public void onCancelled(CancelledException e) {
                refreshComplete();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    // 造测试数据
    private void createTestData() {
        // Fills the list with eight empty authors and turns off further loading.
        for (int i = 0; i < 8; i++) {
            PandaAuthor item = new PandaAuthor();

            mItems.add(item);
        }

        if (mAdapter == null) {
            mAdapter = new IndexSpecialAuthorListAdapter(mContext, mItems);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged(mItems);
        }
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        mPullListView.setHasMoreData(false);
    }

    /**
     * Page 0 replaces the shown authors, and later pages append to them. The whole accumulated
     * list is cached under the category id. A null page throws, and the exception is turned into
     * an error toast.
     */
    private void analysisData(List<PandaAuthor> analysisTemp) {
        try {
            int addSize = analysisTemp.size();
            if (currPage == 0 && mItems.size() > 0) {
                mItems.clear();
            }
            mItems.addAll(analysisTemp);

            CacheDBUtil.saveWithRelevanceAsyn(""+currCategoryId, mItems, null);
            // Recorded before the adapter update so that a cache read for this category still in
            // flight will skip itself.
            checkUseNetItems(currCategoryId,true);
            if (mAdapter == null) {
                mAdapter = new IndexSpecialAuthorListAdapter(mContext, mItems);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged(mItems);
            }

            setLastUpdateTime(mPullListView, getClass().getSimpleName());

            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // A full page suggests more may follow. With PAGE_SIZE 10, 10 items gives true, while
            // 7 or 0 gives false. A category whose total is an exact multiple ends with one extra
            // empty request.
            if (addSize > 0 && addSize % PAGE_SIZE == 0) {
                mPullListView.setHasMoreData(true);
            } else {
                mPullListView.setHasMoreData(false);
            }
            // currPage is 1 right after a tab click, so the new category's list starts at the top.
            if (currPage == 1) {
                mListView.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadDataError("专栏作家获取失败");
        }
    }

    /**
     * Passing true records the id, and passing false only reads it; an id never recorded reads as
     * false.
     */
    private synchronized boolean checkUseNetItems(long id, boolean isNetData){

        if(isNetData){
            hasUseNetItems.put(""+id, isNetData);
        }
        Boolean tempb = hasUseNetItems.get(""+id);
        return tempb!=null?tempb.booleanValue():false;
    }

    private void readCategoryCache(final View rootView) {
        // Reads up to PAGE_SIZE most recent cached categories; they are applied only if server
        // categories have not already arrived.
        CacheDBUtil.findListLatelyAsync(SpecialCategoryResponseEntity.SpecialCategoryItem.class, PAGE_SIZE, false, new CacheDBUtil.CacheReadCallback<SpecialCategoryResponseEntity.SpecialCategoryItem>() {
            @Override
            public void onListCacheReadCallback(final List<SpecialCategoryResponseEntity.SpecialCategoryItem> result) {
                if(result != null && !checkCategoryShowWithNetData(false)){
                    mCategoryList = result;
                    currCategoryId = result.get(0).getId();
                    initViews(rootView);
                    // Shows the cached authors of the first category while the server request is
                    // still pending.
                    readItemsCache(result.get(0).getId());
                }
            }

            @Override
            public void onObjectCacheReadCallback(SpecialCategoryResponseEntity.SpecialCategoryItem result) {

            }
        });
    }

    private void readItemsCache(final long id){
        // Skipped when server authors for this category are already displayed.
        if(checkUseNetItems(id,false)){
            logE("SpecialAuthorBuilder","readItemsCache id="+id);
            return;
        }
        CacheDBUtil.findLatelyListUseRelevanceAsync(PandaAuthor.class, ""+id, PAGE_SIZE, false, new CacheDBUtil.CacheReadCallback<PandaAuthor>() {
            @Override
            public void onListCacheReadCallback(List<PandaAuthor> result) {
                logE("SpecialAuthorBuilder","readItemsCache id="+id+"  resutl->"+result);
                // Checked again in the callback because server data may have arrived while the
                // cache was being read. The adapter is built over the cached list, and mItems is
                // left untouched.
                if(result != null && !checkUseNetItems(id,false)){
                    mAdapter = new IndexSpecialAuthorListAdapter(mContext, result);
                    mListView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onObjectCacheReadCallback(PandaAuthor result) {

            }
        });
    }

    /**
     * Views may be null here after destroyViews if a request finishes late. Turning off more data
     * stops scroll loading from retrying at once.
     */
    private void loadDataError(final String msg) {
        mListener.showToast(msg);
        if (mPullListView != null) {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Any failure, such as a null adapter or an unexpected item type, falls to the toast
            // instead of opening the detail screen.
            PandaAuthor t = (PandaAuthor) mAdapter.getItem(position);
            Intent intent = new Intent(mContext, SpecialAuthorDetailActivity.class);
            // The detail screen receives the whole author serialized as JSON under AUTHOR_JSON.
            intent.putExtra("AUTHOR_JSON", new Gson().toJson(t));
            mContext.startActivity(intent);
        } catch (Exception e) {
            mListener.showToast("数据异常");
        }
    }

    private void initTitles(View v) {
        title1 = (TextView) v.findViewById(R.id.tab_title_1);
        title2 = (TextView) v.findViewById(R.id.tab_title_2);
        title3 = (TextView) v.findViewById(R.id.tab_title_3);
        title4 = (TextView) v.findViewById(R.id.tab_title_4);
        title5 = (TextView) v.findViewById(R.id.tab_title_5);
        titles[0] = title1;
        titles[1] = title2;
        titles[2] = title3;
        titles[3] = title4;
        titles[4] = title5;
        // 将分割线都设为不显示
        View tabLine1 = v.findViewById(R.id.tab_line_1);
        View tabLine2 = v.findViewById(R.id.tab_line_2);
        View tabLine3 = v.findViewById(R.id.tab_line_3);
        View tabLine4 = v.findViewById(R.id.tab_line_4);
        View[] lines = new View[]{tabLine1, tabLine2, tabLine3, tabLine4};
        for (View view : lines) {
            view.setVisibility(View.GONE);
        }
        // All tabs and separators are hidden first, then one tab is shown per category, up to
        // five. Separator c-1 sits between tabs c-1 and c. For example, three categories show tabs
        // 0 to 2, separators 0 and 1, and set titleCount to 3.
        for (TextView tabTitle : titles) {
            tabTitle.setVisibility(View.GONE);
        }
        int c = 0;
        for (SpecialCategoryResponseEntity.SpecialCategoryItem title : mCategoryList) {
            if (c >= titles.length) break;
            TextView tabTitle = titles[c];
            tabTitle.setText("" + title.getName());
            // The listener keeps both the tab index and that tab's category id.
            tabTitle.setOnClickListener(new MyPagerTitleListener(c, title.getId()));
            tabTitle.setVisibility(View.VISIBLE);
            if (c > 0 && c <= lines.length)
                lines[c - 1].setVisibility(View.VISIBLE);
            c++;
        }
        titleCount = c;

    }

    private void initCursorLine(View v) {
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_cursor);
        // A weight sum equal to the tab count makes the cursor one tab wide.
        layout.setWeightSum(titleCount);
        imageView = (ImageView) v.findViewById(R.id.cursor);
        imageView.setScaleX(0.95f);
        // For example, a 1080-pixel screen with 3 tabs gives an offset of 360.
        offset = ScreenUtils.getScreenWidth(mContext) / titleCount;
    }

    private void updateCurr(int position) {
        // Moving from tab 0 to tab 2 animates from 0 to 720 pixels. currIndex is updated right
        // after, so the next move starts from here.
        Animation animation = new TranslateAnimation(offset * currIndex, offset * position, 0, 0);
        currIndex = position;
        // Keeps the cursor at its end position, since the animation does not move the view itself.
        animation.setFillAfter(true);
        animation.setDuration(200);
        imageView.startAnimation(animation);
        setHighTitle(position);

        if (mItems != null) {
            mItems.clear();
        }
        initData();
    }

    private void setHighTitle(final int position) {
        // Runs after 300 ms, which is after the 200 ms cursor animation has finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The gray selector is parsed once and reused, with a plain gray fallback if
                // parsing fails.
                if (normalColor == null) {
                    try {
                        XmlResourceParser xml = res.getXml(R.drawable.text_color_selector_gray_dark);
                        normalColor = ColorStateList.createFromXml(res, xml);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (TextView tv : titles) {
                    if (normalColor != null) {
                        tv.setTextColor(normalColor);
                    } else {
                        tv.setTextColor(res.getColor(R.color.panda_gray_666));
                    }
                }
                // The selected tab is recolored last, overriding the gray applied in the loop.
                titles[position].setTextColor(res.getColor(R.color.panda_red));
            }
        }, 300);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded so the wrapper can detect the end of the list and load the next page.
        mPullListView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mListener.displayDragMenu(firstVisibleItem);
        mPullListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page and shows any cached authors before the server reply replaces
        // them.
        currPage = 0;
        readItemsCache(currCategoryId);
        getDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the next page; analysisData appends it.
        currPage++;
        getDataFromNet();
    }

    /**
     * Click handler for one tab, bound to its position and its category id.
     */
    private class MyPagerTitleListener implements View.OnClickListener {
        private int index = 0;
        private long id;

        public MyPagerTitleListener(int i, long cid) {
            index = i;
            id = cid;
        }

        @Override
        public void onClick(View v) {
            clickEventStatistical("pagerTitle");
            // A click on the tab that is already selected does nothing.
            if (currIndex != index) {
                setHighTitle(index);
                currCategoryId = id;
                currPage = 1;
                updateCurr(index);
            }
        }
    }
}
