/*
 * Builds a two-tab question screen: a tab row with a sliding underline sits above a view pager,
 * and each of its two pages holds a pull-to-refresh list, one for theme questions and one for free
 * questions. Each list pages through a POST endpoint using its own page counter, currPage from the
 * base builder or currPage2 here, which is turned into a start offset. Pull-down resets the
 * counter to 1 and fetches through mHandler after a delay, pull-up increments it and fetches at
 * once, and a failed fetch steps it back. Successful pages are merged into mItems1 or mItems2,
 * saved to the cache database and handed to an adapter. initViews must run before initData, since
 * initData, the scroll callbacks and the page listener all use the pager and lists it creates.
 */
package com.welmenia.goldpanda.builder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.QACommentListActivity;
import com.welmenia.goldpanda.activities.WenbaTopicActivity;
import com.welmenia.goldpanda.adapter.IndexMenuPageAdapter;
import com.welmenia.goldpanda.adapter.WenbaQuestionListAdapter;
import com.welmenia.goldpanda.adapter.WenbaThemeListAdapter;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.entity.WenbaItem;
import com.welmenia.goldpanda.framework.NoScrollViewPager;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.QuestionResponseEntity;
import com.welmenia.goldpanda.http.response.ThemeQuestionResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaQuestion;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.CacheDBUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 问吧首页内容构造器
 */
public class WenbaBuilder extends PandaBaseBuilder implements
        AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * 自由发问列表的ListView
     */
    protected ListView mListView2;

    /**
     * 自由发问列表的PullToRefreshListView
     */
    protected PullToRefreshListView mPullListView2;

    /**
     * 自由发问列表数据的当前页码
     */
    protected int currPage2 = 1;

    /** viewpager */
    private NoScrollViewPager mViewPager;
    /** viewpager的下划线 */
    private ImageView imageView;
    /**
     * Tapping it is handled in onClick, which only shows a toast and records a "search" click
     * event.
     */
    private View searchLayout;
    /** 主题发问 */
    private TextView title1;
    /** 自由发问 */
    private TextView title2;
    /** 填充用（便于动态配置） */
    private TextView[] titles;
    /** title整体 */
    private LinearLayout pageTabLayout;
    /**
     * Width of one tab in pixels, so the underline sits at offset * tabIndex. With a 1080 px
     * screen and two titles it is 540, and tab 1 puts the underline at x = 540.
     */
    private int offset = 0;// 动画图片偏移量

    /**
     * Index of the tab the underline was last animated to; it is the start point of the next
     * translate animation.
     */
    private int currIndex = 0;// 当前页卡编号

    /** 翻页处理 */
    private List<View> pageList = new ArrayList<View>();

    /** 主题发问数据列表 */
    private List<WenbaItem> mItems1;

    /** 自由发问数据列表 */
    private List<PandaQuestion> mItems2;

    /** 取数据用的URL地址 */
    private String jsonUrl = "";

    /** 本次加载数据是否更新或加载成功 */
    private boolean isShowFromNet1 = false;
    /**
     * Latches for each list: once set true by a network result they stay true, and for the theme
     * list this blocks a late cache read from replacing shown data.
     */
    private boolean isShowFromNet2 = false;

    /** 数据适配器 */
    private WenbaThemeListAdapter mThemeAdapter;
    /**
     * Created on the first result for their list (for the theme list, possibly from the cache),
     * then reused through notifyDataSetChanged with the accumulated list.
     */
    private WenbaQuestionListAdapter mQuestionAdapter;

    /** 标题的普通颜色 */
    private ColorStateList normalColor;

    /** 资源 */
    private Resources res;

    /**
     * Message 0 fetches the theme list and message 1 the free-question list. The pull-down
     * handlers post these with a delay, 200 ms and 1000 ms. setHighTitle also posts its runnable
     * here, so it runs on this handler's looper thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 0:
                getZhutiDataFromNet();
                break;
            case 1:
                getZiyouDataFromNet();
                break;
            default:
                break;
            }

        }

    };
    
    /**
     * Leaves res and jsonUrl at their defaults; setHighTitle reads res, so instances used for
     * views come from the other constructor.
     */
    public WenbaBuilder() {
    	
    }

    /**
     * res is read from mContext right after super, so the base constructor must have assigned
     * mContext by then.
     */
    public WenbaBuilder(Context context, MainListener listener, String url) {
        super(context, listener);
        res = mContext.getResources();
        jsonUrl = url;
    }

    @Override
    public void initViews(View v) {
        // Sized before initTitles fills it and initCursorLine divides the screen width by its
        // length, so both depend on this order.
        titles = new TextView[2];
        pageTabLayout = (LinearLayout) v.findViewById(R.id.wenba_tab_layout);
        searchLayout = v.findViewById(R.id.wenba_search_layout);
        searchLayout.setOnClickListener(this);
        initTitles(v);// 初始化Title
        initCursorLine(v);

        mViewPager = (NoScrollViewPager) v.findViewById(R.id.vp_panda_index_wenba);
        mViewPager.setScrollble(true);
        pageList = new ArrayList<View>(0);
        // Both pages inflate the same layout, so each holds a list with the same id; initPage1 and
        // initPage2 each search only their own page view.
        for (int i = 0; i < 2; i++) {
            View page = LayoutInflater.from(mContext).inflate(
                    R.layout.page_pull_listview, null);
            pageList.add(page);
        }
        mViewPager.setAdapter(new IndexMenuPageAdapter(mContext, pageList));
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Index 0 is the theme page and index 1 the free-question page, matching the title order
        // and the page numbers checked in initData and the scroll callbacks.
        initPage1(pageList.get(0));
        initPage2(pageList.get(1));

    }

    @Override
    public void destroyViews() {

    }

    @Override
    public void initData(View v) {

    }

    /**
     * 初始化每个page中的ListView基本配置
     * 
     * @param v
     */
    private void initPage1(View v) {
        // The theme page uses the inherited mPullListView and mListView fields, and this builder
        // is its refresh listener through onPullDownToRefresh and onPullUpToRefresh below.
        mPullListView = (PullToRefreshListView) v
                .findViewById(R.id.lv_panda_index);
        // With these flags, more data loads when scrolling reaches the end rather than through a
        // pull-up gesture.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setOnRefreshListener(this);

        mListView = mPullListView.getRefreshableView();
        // A transparent divider with the gap_normal height leaves an empty gap between list items.
        mListView.setDivider(new ColorDrawable(0x00000000));
        mListView.setDividerHeight((int) mContext.getResources().getDimension(
                R.dimen.gap_normal));
        mListView.setCacheColorHint(mContext.getResources().getColor(
                R.color.transparent));
        // Scroll events come back to this builder, which forwards them to the pull list of the
        // current page.
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(zhutiItemClickListener);
    }

    private void initPage2(View v) {
        mPullListView2 = (PullToRefreshListView) v
                .findViewById(R.id.lv_panda_index);
        mPullListView2.setPullLoadEnabled(false);
        mPullListView2.setScrollLoadEnabled(true);
        // The free-question list has its own listener because its paging uses currPage2, not the
        // inherited currPage.
        mPullListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage2 = 1;
                // Sends message 1, so getZiyouDataFromNet runs about one second later on mHandler.
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is raised before the fetch; getZiyouDataFromNet lowers it again when
                // the request fails or the server does not answer "ok".
                currPage2++;
                getZiyouDataFromNet();
            }
        });

        mListView2 = mPullListView2.getRefreshableView();
        mListView2.setDivider(new ColorDrawable(0x00000000));
        mListView2.setDividerHeight((int) mContext.getResources().getDimension(
                R.dimen.gap_normal));
        mListView2.setCacheColorHint(mContext.getResources().getColor(
                R.color.transparent));
        mListView2.setOnScrollListener(this);
        mListView2.setOnItemClickListener(ziyouItemClickListener);
    }

    /**
     * 初始化标题
     * 
     * @param v
     */
    private void initTitles(View v) {
        title1 = (TextView) v.findViewById(R.id.wenba_tab_title_1);
        title2 = (TextView) v.findViewById(R.id.wenba_tab_title_2);

        // 便于标题的动态配置
        titles[0] = title1;
        titles[1] = title2;
        // Index c ties each title to the pager page of the same number, so a tap on titles[1]
        // selects page 1.
        String[] titleArr = { "主题发问", "自由发问" };
        int c = 0;
        for (TextView t : titles) {
            t.setText(titleArr[c]);
            t.setOnClickListener(new MyPagerTitleListener(c));
            c++;
        }
    }

    /**
     * 初始化动画（下划线）
     */
    private void initCursorLine(View v) {
        imageView = (ImageView) v.findViewById(R.id.cursor);
        // Shrinks the underline to 82% of its width horizontally.
        imageView.setScaleX(0.82f);
        // Integer division: a 1081 px screen gives 540 per tab.
        offset = ScreenUtils.getScreenWidth(mContext) / titles.length;// 动画图片偏移量

    }

    /**
     * 设置当前选中标题颜色
     * 
     * @param position
     */
    private void setHighTitle(int position) {
        final int pos = position;
        // Runs 300 ms later on mHandler; position is copied into a final local so the runnable can
        // read it.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The normal color list is parsed from the selector XML once and kept in
                // normalColor. If parsing throws, it stays null, later calls try again, and
                // meanwhile the titles fall back to a fixed gray.
                if (normalColor == null) {
                    try {
                        XmlResourceParser xrp1 = res
                                .getXml(R.drawable.text_color_selector_gray_dark);
                        normalColor = ColorStateList.createFromXml(res, xrp1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 设置普通颜色
                for (TextView tv : titles) {
                    if (normalColor != null) {
                        tv.setTextColor(normalColor);
                    } else {
                        tv.setTextColor(res.getColor(R.color.panda_gray_666));
                    }
                }

                // 设置高亮颜色
                titles[pos].setTextColor(res.getColor(R.color.panda_red));

            }
        }, 300);

    }

    @Override
    public void initData() {

        // 判断缓存，有缓存就显示，否则就自动刷新
        if (mItems1 == null) {
            // The lists are created on first use so the analysis methods can clear and addAll on
            // them.
            mItems1 = new ArrayList<WenbaItem>(0);
        }
        if (mItems2 == null) {
            mItems2 = new ArrayList<PandaQuestion>(0);
        }

        // This check does not look at the current page, so an empty free-question list gets a
        // refresh started even while the theme page is shown.
        if (mItems2.size() == 0) {
            // 展开下拉刷新
            setLastUpdateTimeFromCache(mPullListView2, getClass().getSimpleName());
            // Both refresh states are completed before doPullRefreshing is called with true and a
            // 200 argument.
            mPullListView2.onPullUpRefreshComplete();
            mPullListView2.onPullDownRefreshComplete();
            mPullListView2.doPullRefreshing(true, 200);
        }

        if (mViewPager.getCurrentItem() == 0) {
            if (mItems1.size() == 0) {
                // The cache read runs asynchronously alongside the refresh started below;
                // whichever result comes second is handled by the isShowFromNet1 latch.
                readCache1();
                // 展开下拉刷新
                setLastUpdateTimeFromCache(mPullListView, getClass().getSimpleName());
                mPullListView.onPullUpRefreshComplete();
                mPullListView.onPullDownRefreshComplete();
                mPullListView.doPullRefreshing(true, 200);
            }
        } else if (mViewPager.getCurrentItem() == 1) {
            if (mItems2.size() == 0) {
                // 展开下拉刷新
                setLastUpdateTimeFromCache(mPullListView2, getClass().getSimpleName());
                mPullListView2.onPullUpRefreshComplete();
                mPullListView2.onPullDownRefreshComplete();
                mPullListView2.doPullRefreshing(true, 200);
            }
        }

    }

    @Override
    protected void getDataFromNet() {

    }

    /**
     * 读取主题提问缓存
     */
    private void readCache1() {

        // Reads up to PAGE_SIZE of the latest cached theme items without blocking; only the list
        // callback is used.
        CacheDBUtil.findListLatelyAsync(WenbaItem.class, PAGE_SIZE, false, new CacheDBUtil.CacheReadCallback<WenbaItem>() {

            @Override
            public void onObjectCacheReadCallback(WenbaItem result) {
            }

            @Override
            public void onListCacheReadCallback(List<WenbaItem> result) {

                // Passing false only reads the latch, so cached items are shown only if no network
                // result has been shown yet.
                if (!checkShowWithNetData1(false)) {
                    if (result != null) {
                        // 直接设置Adapter，不用分析数据了
                        mThemeAdapter = new WenbaThemeListAdapter(mContext,
                                result);
                        mListView.setAdapter(mThemeAdapter);
                    }
                }

            }

        });

    }
    
    private void readCache2() {
    }

    // 防止已经成功在显示了，过一段时间后被缓存数据覆盖
    private synchronized boolean checkShowWithNetData1(boolean isShowFromNet1) {

        // True sets the latch and false only queries it, so the flag can go from false to true but
        // never back. The method is synchronized on the builder, so the cache callback and the
        // network path read and write it one at a time.
        if (isShowFromNet1) {
            this.isShowFromNet1 = true;
        }

        return this.isShowFromNet1;

    }

    private synchronized boolean checkShowWithNetData2(boolean isShowFromNet2) {

        // The same one-way latch for the free-question list, set only by analysisQuestionData.
        if (isShowFromNet2) {
            this.isShowFromNet2 = true;
        }

        return this.isShowFromNet2;

    }

    /**
     * 读取主题提问列表
     */
    private void getZhutiDataFromNet() {

        // The token is sent only when an account is logged in; otherwise the request goes out
        // without it.
        AccountInfo mAccount = AccountUtil.getLoginedAccount(mContext);
        // Offset of the first item to fetch: with a page size of 10, currPage 3 gives start 20.
        int start = (currPage - 1) * PAGE_SIZE;
        RequestParams params = new RequestParams("http://api.news-service.example:2115/rest/");
        params.addBodyParameter("method", "getThemeQuestions");
        if (mAccount != null) {
            params.addBodyParameter("token", mAccount.getToken());
        }
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                LogUtil.d("PandaNews/Debug",
                        "getDataFromNet JSON:" + result);

                ThemeQuestionResponseEntity re;
                try {
                    // A parse failure shows a toast, steps currPage back unless it is 1, so the
                    // next pull-up asks for the same page again, and stops both refresh
                    // indicators.
                    re = JSON.parseObject(result,
                            ThemeQuestionResponseEntity.class);
                } catch (Exception e) {
                    mListener.showToast("主题提问加载失败");
                    if (currPage > 1) {
                        currPage--;
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    return;
                }
                // Success is an rs value of "ok" in any case. Otherwise the server's message is
                // shown, and String.valueOf turns a null message into "null" instead of throwing.
                if ("ok".equalsIgnoreCase(re.getRs())) {
                    analysisThemeData(re.getNews());
                } else {
                    mListener.showToast(String.valueOf(re.getRsMgs()));
                    if (currPage > 1) {
                        currPage--;
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mListener.showToast("主题提问加载失败");
                if (currPage > 1) {
                    currPage--;
                }
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                // A cancelled request is finished through the base builder's refreshComplete.
                refreshComplete();
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * 分析主题发问的数据
     * 
     * @param list
     */
    private void analysisThemeData(List<WenbaItem> list) {

        try {

            // 本次加载的条数
            int addSize = list.size();

            // Page 1 replaces the shown items and any later page appends, so a pull-down refresh
            // never duplicates old rows.
            if (currPage == 1 && mItems1.size() > 0) {
                mItems1.clear();
            }

            mItems1.addAll(list);

            // The whole accumulated list is saved, not only the new page.
            CacheDBUtil.save(mItems1);
            checkShowWithNetData1(true);

            if (mThemeAdapter == null) {
                mThemeAdapter = new WenbaThemeListAdapter(mContext, mItems1);
                mListView.setAdapter(mThemeAdapter);
            } else {
                mThemeAdapter.notifyDataSetChanged(mItems1);
            }

            setLastUpdateTime(mPullListView, getClass().getSimpleName());
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();

            // More data is assumed only after a full page. With PAGE_SIZE 10: 10 items give true,
            // 7 give false and 0 give false.
            if (addSize > 0 && addSize % PAGE_SIZE == 0) {
                mPullListView.setHasMoreData(true);
            } else {
                mPullListView.setHasMoreData(false);
            }

        } catch (Exception e) {
            // Any error here, such as a null list, shows a toast and stops the indicators, but
            // currPage keeps its raised value.
            e.printStackTrace();
            mListener.showToast("主题提问加载失败");
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }

    }

    /**
     * 分析自由发问的数据
     * 
     * @param list
     */
    private void analysisQuestionData(List<PandaQuestion> list) {

        try {

            // 本次加载的条数
            int addSize = list.size();

            // Same replace-or-append rule as the theme list, using currPage2.
            if (currPage2 == 1 && mItems2.size() > 0) {
                mItems2.clear();
            }

            mItems2.addAll(list);

            CacheDBUtil.save(mItems2);
            checkShowWithNetData2(true);

            if (mQuestionAdapter == null) {
                mQuestionAdapter = new WenbaQuestionListAdapter(mContext, mItems2);
                mListView2.setAdapter(mQuestionAdapter);
            } else {
                mQuestionAdapter.notifyDataSetChanged(mItems2);
            }

            setLastUpdateTime(mPullListView2, getClass().getSimpleName());

            mPullListView2.onPullDownRefreshComplete();
            mPullListView2.onPullUpRefreshComplete();

            // Same full-page rule as the theme list: only a nonzero multiple of PAGE_SIZE keeps
            // loading enabled.
            if (addSize > 0 && addSize % PAGE_SIZE == 0) {
                mPullListView2.setHasMoreData(true);
            } else {
                mPullListView2.setHasMoreData(false);
            }

        } catch (Exception e) {
            // Failures here are only logged; the refresh indicators are still stopped by
            // onFinished in getZiyouDataFromNet.
            e.printStackTrace();
        }

    }

    /**
     * 获取自由发问列表
     */
    private void getZiyouDataFromNet() {

        AccountInfo mAccount = AccountUtil.getLoginedAccount(mContext);
        int start = (currPage2 - 1) * PAGE_SIZE;
        RequestParams params = new RequestParams("http://api.news-service.example:2115/rest/");
        params.addBodyParameter("method", "getQuestions");
        if (mAccount != null) {
            params.addBodyParameter("token", mAccount.getToken());
        }
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                LogUtil.d("PandaNews/Debug",
                        "getDataFromNet JSON:" + result);

                QuestionResponseEntity re;
                try {
                    re = JSON.parseObject(result,
                            QuestionResponseEntity.class);
                } catch (Exception e) {
                    mListener.showToast("自由发问加载失败");
                    if (currPage2 > 1) {
                        currPage2--;
                    }
                    return;
                }
                if ("ok".equalsIgnoreCase(re.getRs())) {
                    analysisQuestionData(re.getQuestions());
                } else {
                    // A non-ok answer shows the server message and rolls back currPage2 just like
                    // a network error.
                    mListener.showToast(String.valueOf(re.getRsMgs()));
                    if (currPage2 > 1) {
                        currPage2--;
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mListener.showToast("自由发问加载失败");
                if (currPage2 > 1) {
                    currPage2--;
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the free-question list never stays in a
                // refreshing state.
                mPullListView2.onPullDownRefreshComplete();
                mPullListView2.onPullUpRefreshComplete();
            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Back to the first page; the fetch runs 200 ms later through message 0.
        currPage = 1;
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advance to the next page and fetch it now; a failed fetch lowers currPage again.
        currPage++;
        getZhutiDataFromNet();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Both lists send scroll events to this one listener, so the target is chosen by the
        // current pager page, not by the view passed in.
        if (mViewPager.getCurrentItem() == 0) {
            mPullListView.onScrollStateChanged(view, scrollState);
        } else {
            mPullListView2.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // Drag Menu
        mListener.displayDragMenu(firstVisibleItem);

        // The drag menu above is updated for scrolling on either list before the event goes to the
        // current page's pull list.
        if (mViewPager.getCurrentItem() == 0) {
            mPullListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        } else {
            mPullListView2.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the search area is registered with this listener, through initViews.
            case R.id.wenba_search_layout:
                mListener.showToast("搜索!!!");
                clickEventStatistical("search");
                break;
            default:
                break;
        }

    }

    /**
     * 主题发问详细页面的Item点击事件
     */
    private AdapterView.OnItemClickListener zhutiItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {

            try {

                // The item comes from the adapter at the clicked position; any exception while
                // getting it or starting the activity shows a failure toast.
                WenbaItem item = (WenbaItem) mThemeAdapter.getItem(position);

                Intent intent = new Intent(mContext, WenbaTopicActivity.class);
                // The topic page receives the item's news id as a string extra named "id".
                intent.putExtra("id", String.valueOf(item.getNewsId()));
                mContext.startActivity(intent);

            } catch (Exception e) {
                mListener.showToast("加载失败");
            }

        }
    };

    /**
     * 自由发问详细页面的Item点击事件
     */
    private AdapterView.OnItemClickListener ziyouItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {

            try {

                PandaQuestion item = (PandaQuestion) mQuestionAdapter.getItem(position);

                Intent intent = new Intent(mContext, QACommentListActivity.class);
                // The question object itself goes in as an extra, so PandaQuestion must be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("NEWS_ID", item.getQuestionsId());
                intent.putExtra("QUESTION", item);
                intent.putExtra("IS_WENBA", true);
                mContext.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                mListener.showToast("加载失败");
            }
        }

    };

    /**
     * Title点击事件
     */
    private class MyPagerTitleListener implements View.OnClickListener {

        private int index = 0;

        public MyPagerTitleListener(int idx) {
            index = idx;
        }

        @Override
        public void onClick(View v) {
            // The title is highlighted here as well; onPageSelected highlights it again and starts
            // the underline animation and data loading.
            mViewPager.setCurrentItem(index);
            setHighTitle(index);
            clickEventStatistical("pagerTitle");
        }

    }

    /***
     * 页卡切换监听 viewpager切换
     */
    public class MyOnPageChangeListener implements
            android.support.v4.view.ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // If screen width gave no offset, the tab row's measured width is divided by the
            // number of titles instead.
            if (offset == 0) {
                offset = pageTabLayout.getWidth() / titles.length;
            }

            // 先进行动画切换
            Animation animation = new TranslateAnimation(offset * currIndex,
                    offset * position, 0, 0);
            // The animation is built from the old currIndex before updating it. With offset 540,
            // going from page 0 to page 1 moves the underline from x 0 to x 540.
            currIndex = position;
            // fillAfter keeps the underline at its end position after the 200 ms animation.
            animation.setFillAfter(true);
            animation.setDuration(200);
            imageView.startAnimation(animation);

            // 再设置选中颜色
            setHighTitle(position);

            // Each page change runs initData, which starts a refresh for the newly shown list if
            // it is still empty.
            initData();

        }

    }

}
