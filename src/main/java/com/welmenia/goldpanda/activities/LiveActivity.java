/*
 * Shows one live broadcast: header text and colours from a PandaLive passed in the intent, a video
 * area that either loads a WebView page or an inline IjkVideoView player, and a pull-to-refresh
 * list of live news items. Loading runs as a chain: getVideoUrl fetches the details JSON and reads
 * a docRef from its nested data string, then getLiveNewtList fetches that list page by page into
 * mItems through setNewsAdapter. currentPage is shared by the pull handlers and the network
 * callbacks: pull-down resets it to 0, pull-up increments it, and a failed request decrements it
 * again. Fullscreen works by requesting landscape, after which onConfigurationChanged repositions
 * the floating video view inside an AbsoluteLayout and restores the saved portrait size and place
 * on the way back.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.LiveDetailsCommentAdapter;
import com.welmenia.goldpanda.adapter.LiveDetailsNewsAdapter;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.CommentData;
import com.welmenia.goldpanda.entity.CommentDataList;
import com.welmenia.goldpanda.entity.LiveDetailsData;
import com.welmenia.goldpanda.entity.LiveDetailsDatas;
import com.welmenia.goldpanda.entity.LiveNewsList;
import com.welmenia.goldpanda.entity.LiveNewsListDatas;
import com.welmenia.goldpanda.framework.CircleProgressBar;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.common.PandaLive;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;

import detutv.danmaku.ijk.media.player.IMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import tv.danmaku.ijk.media.widget.media.IjkMediaController;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/**
 * 直播activity
 *
 */
public class LiveActivity extends BaseActivity implements
        OnRefreshListener<ListView>, OnScrollListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener {

    /**
     * Assigned only in initListView, which runs from initComponent; every network callback below
     * calls its refresh-complete methods, so those requests assume initComponent has already run.
     */
    private PullToRefreshListView commentlistView;// 下拉刷新listview

    private static final String CURR_TITLE = "直播";
    /** DATA */
    private String outUrl = "";
    private TextView tvState;                     //状态
    /**
     * Static, so the value measured by one instance is seen by all; it stays 0 until the Handler
     * posted in onCreate runs, and getStatusHeight returns -1 if the reflection lookup fails.
     */
    private static int statusHeight = 0;// statusBar高度
    private static ArrayList<LiveNewsListDatas> cacheData = null;
    private PandaLive live = null;
    /**
     * Total page count from the last list response; setNewsAdapter compares currentPage against
     * allPage - 1 to decide whether pull-up loading stays enabled.
     */
    private int allPage = 0;// 总页数
    private int pageSize = 10;// 每页显示的数据量默认为10条
    /**
     * Zero-based page index: 0 means the plain list URL, and any higher value is turned into a
     * suffixed file name by getUrl.
     */
    private int currentPage = 0;// 当前页
    /**
     * Backing list shared with the news adapter; it is cleared on page 0 and appended to on later
     * pages, and the same instance is kept so notifyDataSetChanged sees the changes.
     */
    private ArrayList<LiveNewsListDatas> mItems = new ArrayList<LiveNewsListDatas>();
    LiveDetailsNewsAdapter adapter = null;
    private AccountInfo mAccount;// 当前登录用户
    /** VIEW */
    private ListView commentList;  // 评论
    private ImageView ivDefault;//默认image
    private TextView tvAbstract;//边上部第一行文字内容
    private TextView tvAuthor;//边上部第二行左侧文字内容
    private TextView tvMember; //边上部第二行右侧文字内容
    private TextView tvTitle;  //中间的标题文字
    private TextView tvTopTitle;//边上部左侧顶部文字
    private AbsoluteLayout flVideoView;   //视频区
    private ImageView ivOpen;  //打开关闭短讯的图标
    private View hidenView;      //需要隐藏展开view中的ll

    private WebView mWebView; // webView
    /**
     * Starts as the video_live view from the layout, and is replaced by the inflated player layout
     * in initVideoView when the stream is played inline.
     */
    private View videoView;  // 播放器
    private IjkVideoView mVideoView;//播放视频
    IjkMediaController mediaController;  //视频的控制器

    private View defaultView; //视频默认view
    private ProgressBar loadingProgressBar;  // 缓冲中转转圈圈
    private ImageView ivPlay;   // 播放按钮
    private CircleProgressBar circlePb;
    private View parentView ;

    /**
     * Only read when leaving fullscreen, where a non-null value replaces flParam before the video
     * is resized.
     */
    private AbsoluteLayout.LayoutParams tempParam;
    /**
     * Position and size of the floating videoView inside flVideoView; the play button, the
     * fullscreen listener and onConfigurationChanged all rewrite its fields and then apply it with
     * updateViewLayout.
     */
    private AbsoluteLayout.LayoutParams flParam;

    /**
     * Size and window position of the play button's parent, saved just before switching to
     * landscape so the portrait layout can be rebuilt on return.
     */
    private int parentX ;
    private int parentY ;
    private int parentWidth ;
    private int parentHeight ;
    /**
     * Chooses what pull-down reloads: false reloads the details and news chain, true reloads the
     * comment list; nothing in this class sets it to true.
     */
    private boolean isChat = false;
    private List<CommentDataList> commentLists;

    private LinearLayout ll_info;

    private Uri uri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initView();
        // Overwritten by the WebView client when a page fails to load.
        outUrl="http://mudu.tv/?a=index&c=show&id=6167&type=mobile";

        mAccount = AccountUtil.getLoginedAccount(this);
        Intent intent = getIntent();
        // May be null; in that case the details URL comes from the NEWS_JSON_URL extra instead and
        // the header text is not filled.
        live = (PandaLive) intent.getSerializableExtra("NEWS_OBJECT");
        super.init(false);
        // Starts at wrap-content at 0,0; the play button click and the rotation handlers give it
        // real bounds later.
        flParam = new AbsoluteLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0,0);

        if (live != null) {
            String url = live.getNewsUrl();
            LogUtil.d("Live Url:",url);
            initData(live);
            getVideoUrl(url);
        } else {
            String url = intent.getStringExtra("NEWS_JSON_URL");
            LogUtil.i("urlurlurl", "url=====" + url);
            getVideoUrl(url);
        }
        // Posted rather than called directly so the status bar height is measured after onCreate
        // has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                 statusHeight = getStatusHeight();
            }
        });


    }

    /**
     * Copies the broadcast's text into the header views; when the content status equals the fixed
     * "已结束" value the participant count is shown as 0 instead of the member count.
     */
    private void initData(PandaLive live) {
        tvAbstract.setText(live.getNewsSubTitle());
        tvAuthor.setText(live.getAuthorName());
        if (!live.getContent().getStatus().equals("已结束")){
            tvMember.setText("参与人数： " + live.getContent().getMember());
        } else{
            tvMember.setText("参与人数： 0");
        }
        tvTitle.setText("熊猫直播/" + live.getNewsTitle());
        tvState.setText(live.getContent().getStatus());
        tvTopTitle.setText(live.getNewsTopTitle());

        // The cover image is only loaded when NetworkUtil.showPic allows pictures for the current
        // network.
        if (live != null && NetworkUtil.showPic(this)) {

            // 视频头的链接拼接
            ArrayList<String> arrImgName = new ArrayList<>(Arrays.asList(live.getNewsImageName().split(";")));
            ImageLoader.getInstance().displayImage(live.getNewsImage(), ivDefault, PandaBaseBuilder.displayImageOptions);

        }

        // getColor and getColor2 are used as colour resource ids, so they must name existing
        // resources or getColor throws.
        ll_info.setBackgroundColor(getResources().getColor(live.getContent().getColor()));
        tvTitle.setBackgroundColor(getResources().getColor(live.getContent().getColor2()));

    }

    /**
     * view 初始化
     */
    private void initView() {

        tvAbstract = ((TextView)findViewById(R.id.tv_act_live_abstract));
        tvAuthor = ((TextView)findViewById(R.id.tv_act_live_author));
        tvMember = ((TextView)findViewById(R.id.tv_act_live_member));
        tvTitle = ((TextView)findViewById(R.id.tv_act_live_title));
        tvTopTitle = ((TextView)findViewById(R.id.tv_act_live_top_title));
        flVideoView = ((AbsoluteLayout)findViewById(R.id.video_layout));
        ivOpen = ((ImageView)findViewById(R.id.iv_act_live_open));
        tvState = ((TextView)findViewById(R.id.tv_act_live_state));
        hidenView = findViewById(R.id.ll_detail);
        videoView =  findViewById(R.id.video_live);
        mWebView = ((WebView)findViewById(R.id.web_live));

        // This activity is the click listener; onClick dispatches on view id.
        ivOpen.setOnClickListener(this);


        ivDefault = ((ImageView)findViewById(R.id.iv_news_detail_df));
        ivPlay = ((ImageView)findViewById(R.id.iv_play));
        ll_info = ((LinearLayout)findViewById(R.id.ll_info));




        ll_info.setOnClickListener(this);
    }


    /**
     * Posts a form request for one page of comments: the offset is currentPage * pageSize, so page
     * 2 with the default size of 10 sends start=20, and token and userId are sent as empty strings
     * when no account is logged in.
     */
    private void getLiveCommentList(String newsId) {
        RequestParams params = new RequestParams("http://api.news.example:2115/rest/");
        params.addBodyParameter("method", "getNewsComments");
        params.addBodyParameter("type", "2");
        params.addBodyParameter("newsId", newsId);
        params.addBodyParameter("token", mAccount==null?"":mAccount.getToken());
        params.addBodyParameter("userId", mAccount==null?"":String.valueOf(mAccount.getUserId()));
        params.addBodyParameter("start", String.valueOf(currentPage * pageSize));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showToast(result);

                LogUtil.i("LiveCommentData","LiveCommentData" + result);
                // 有评论数据
                CommentData res;
                try {
                    // A parse failure is only printed; the pull-down spinner is still stopped
                    // after the try block.
                    res = JSON.parseObject(result, CommentData.class);
                    if ("ok".equalsIgnoreCase(res.getRs())) {
                        showToast(res.getRsMgs());
                        // The parsed comments are stored in commentLists, which setCommentAdapter
                        // binds to the list.
                        commentLists = res.getComments();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                commentlistView.onPullDownRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                commentlistView.onPullDownRefreshComplete();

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
     * Binds commentLists to the list with a new adapter each call, substituting an empty list when
     * nothing has been loaded.
     */
    protected void setCommentAdapter() {
        if (commentLists == null) {
            commentLists = new ArrayList<>();
        }
        LiveDetailsCommentAdapter adapter = new LiveDetailsCommentAdapter(this, commentLists);
        commentList.setAdapter(adapter);

    }


    /**
     * Fetches one page of live news: page 0 uses the URL as given, later pages use getUrl, so for
     * a docRef ending in news.json page 2 requests news_2.json.
     */
    private void getLiveNewtList(String url) {
        String tempUrl = url;
        if (currentPage > 0) {
            tempUrl = getUrl(url,currentPage);
        }
        x.http().get(new RequestParams(tempUrl), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("getLiveNewtList", "result===" + result);

                LiveNewsList re;
                try {
                    // The response is parsed twice: the outer object carries rs and a data string,
                    // and that string is parsed again into the same LiveNewsList type to get the
                    // page fields and items.
                    re = JSON.parseObject(result, LiveNewsList.class);
                    if ("ok".equals(re.getRs())) {
                        re = JSON.parseObject(re.getData(), LiveNewsList.class);
                        if (re != null) {
                            // The server's page index replaces the local one, so later pull-ups
                            // continue from what the server reports.
                            currentPage = re.getPageIndex();
                            allPage = re.pageAll;
                            setNewsAdapter(re.getNewsList());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Both spinners are stopped here before returning, because the shared
                    // completion code after the try block is skipped on a parse error.
                    commentlistView.onPullDownRefreshComplete();
                    if (currentPage > 0) {
                        commentlistView.onPullUpRefreshComplete();
                    }
                    return;
                }

                commentlistView.onPullDownRefreshComplete();
                // Pull-up completion is only signalled for pages after the first, since only they
                // come from a pull-up.
                if (currentPage > 0) {
                    // 异步加载更多
                    commentlistView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                commentlistView.onPullDownRefreshComplete();
                if (currentPage > 0) {
                    commentlistView.onPullUpRefreshComplete();
                    // Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for
                    // the same page again.
                    currentPage--;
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
     * Enables pull-up only while more pages remain: with allPage = 3, page 1 enables it and page 2
     * disables it.
     */
    private void setNewsAdapter(List<LiveNewsListDatas> newList) {

        if (currentPage < allPage - 1) {
            commentlistView.setPullLoadEnabled(true);
        } else {
            commentlistView.setPullLoadEnabled(false);
        }

        // Page 0 means a fresh load, so the old items are dropped before the new ones are
        // appended.
        if (currentPage == 0)
            mItems.clear();

        if (newList == null) {
            newList = new ArrayList<>();
        }

        for (int i = 0; i < newList.size(); i++) {
            LiveNewsListDatas news = newList.get(i);
            // Items with an empty news id are skipped.
            if (!TextUtils.isEmpty(news.getNewsid()))
                mItems.add(news);
        }

        // The adapter is created once with the avatar and author from live, and later pages only
        // notify it because mItems is the same list it holds.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        else {
            if (live != null) {
                adapter = new LiveDetailsNewsAdapter(this, mItems, getAvatar(live.getNewsImageName(), live.getNewsImage()),live.getAuthorName());
            } else {
                adapter = new LiveDetailsNewsAdapter(this, mItems, "", "");
            }
            commentList.setAdapter(adapter);
        }
    }

    /**
     * Starts the load chain: fetches the broadcast details, and on rs "ok" parses the nested data
     * string and hands its docRef to getLiveNewtList, which fetches the news page for the current
     * currentPage.
     */
    private void getVideoUrl(String url) {
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LiveDetailsData data;
                try {
                    data = JSON.parseObject(result, LiveDetailsData.class);

                } catch (Exception e) {
                    showToast("getVideoUrl JSON解析错误");
                    return;
                }

                // When rs is not "ok" no list request is made, so only the pull-down spinner is
                // stopped below.
                if ("ok".equals(data.getRs())) {

                    LiveDetailsDatas re = null;

                    try {
                        re = JSONObject.parseObject(data.data, LiveDetailsDatas.class);

                        if (re != null) {
                            getLiveNewtList(re.getDocRef());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("JSON解析失败！");
                        return;
                    }
                }
                // Stops the pull-down spinner once the details request has finished; the list
                // request started above stops its own spinners when it completes.
                commentlistView.onPullDownRefreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("请求失败,请稍后再试！");
                commentlistView.onPullDownRefreshComplete();
                // A failed pull-up is rolled back here too, because onPullUpToRefresh also goes
                // through this method.
                if (currentPage > 0) {
                    commentlistView.onPullUpRefreshComplete();
                    currentPage--;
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


    @Override
    public void onClick(View v) {

        // Remains null for the default branch, and the left title button returns before the
        // statistics call, so it records nothing.
        String str = null;

        switch (v.getId()) {
            case R.id.titlebtn_left_act: // 左侧按钮
                super.onBackPressed();
                return;
            case R.id.ll_info:
            case R.id.iv_act_live_open:
                // Toggles the detail panel. While it is open the WebView is hidden if there is a
                // video URL; when it closes the WebView is shown again only if isMuduTv says the
                // stream is a web page, since inline streams never use the WebView.
                if (hidenView.getVisibility() != View.VISIBLE) {
                    if (!TextUtils.isEmpty(live.getContent().getVideoUrl())){
                        mWebView.setVisibility(View.GONE);
                    }
                    hidenView.setVisibility(View.VISIBLE);
                    ivOpen.setImageResource(R.drawable.zhankai_guan);

                } else {
                    if (!TextUtils.isEmpty(live.getContent().getVideoUrl())) {
                        if (isMuduTv(live.getContent().getVideoUrl()))
                            mWebView.setVisibility(View.VISIBLE);
                    }
                    hidenView.setVisibility(View.GONE);
                    ivOpen.setImageResource(R.drawable.zhankai);
                }

                str = "info";
                break;

            case R.id.titlebtn_right_act:
                // 评论列表
                Intent intent = new Intent(this, NewsCommentListActivity.class);
                // Reads live without a null check, so this button expects the activity to have
                // been opened with NEWS_OBJECT.
                intent.putExtra("NEWS_ID", live.getNewsid()); // 新闻id
                startActivity(intent);
                str = "comment";

                break;

            default:
                break;
        }
        clickEventStatistical(str);

    }

    // 重写标题样式
    @Override
    protected void initTitlebar() {

        // Replaces the base title bar setup: fixed red centre title, back on the left, and a
        // comment button on the right, both routed to onClick.
        titlebarView = findViewById(R.id.common_titlebar);

        titleTxtCenter = (TextView) titlebarView
                .findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(CURR_TITLE); // 设置title
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red)); // 设置title字体颜色

        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(
                this); // 设置左侧按钮事件监听

        ImageView titlebtn_right_act = (ImageView) titlebarView
                .findViewById(R.id.titlebtn_right_act);
        titlebtn_right_act.setImageResource(R.drawable.bottom_reply_selector);
        titlebtn_right_act.setOnClickListener(this);

    }

    @Override
    protected void initComponent() {
        // Picks the player: no video URL hides the video area, a URL matching isMuduTv loads it in
        // the WebView, and any other URL goes to the inline ijk player; the list is set up in
        // every case.
        if (TextUtils.isEmpty(live.getContent().getVideoUrl())) {
            videoView.setVisibility(View.GONE);
        } else {
            if (isMuduTv(live.getContent().getVideoUrl())) {
                initWebView();
            } else {
                initVideoView();
            }

        }
        initListView();
    }

    /**
     * 动态加载视频布局
     */
    private void initVideoView() {
        // Inflates a separate player layout and adds it to the AbsoluteLayout so its x and y can
        // be set through flParam; it stays hidden until the play button is pressed.
        videoView = getLayoutInflater()
                .inflate(R.layout.activity_news_detail_video, null);
        videoView.setVisibility(View.GONE);
        flVideoView.addView(videoView);
        initVideo(videoView, live.getContent().getVideoUrl()); // 初始化视频资源
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        commentlistView = (PullToRefreshListView) findViewById(R.id.lv_live_list);
        // Pull-up starts disabled; setNewsAdapter turns it on once a response shows more pages.
        commentlistView.setPullLoadEnabled(false);
        commentlistView.setScrollLoadEnabled(false);
        commentlistView.setOnRefreshListener(this);
        commentList = commentlistView.getRefreshableView();
        commentList.setDividerHeight(0);
        commentList.setDivider(null);
        commentList.setCacheColorHint(getResources().getColor(
                R.color.transparent));
        // The activity receives scroll events and passes them to commentlistView in onScroll and
        // onScrollStateChanged.
        commentList.setOnScrollListener(this);
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        mWebView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        // 重新加载url
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                outUrl = failingUrl;
                LogUtil.w("Web/Debug", "网页加载失败,failingUrl:" + failingUrl);
                LogUtil.w("Web/Debug", "errorCode:" + errorCode);
                LogUtil.w("Web/Debug", "description:" + description);
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("Web/Debug", "网页加载完成,url:" + url);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.d("Web/Debug", "newProgress:" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The centre title is replaced by the page's own title once the WebView reports
                // one.
                titleTxtCenter.setText(title);
            }

        });


        WebSettings setting = mWebView.getSettings();
        // JavaScript is turned on for the loaded page, and zoom is turned off.
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        loadUrl();
    }


    private void loadUrl() {
        // Without a connection nothing is loaded and the title shows the failure text instead.
        if (NetworkUtil.isConnected(this)) {
            mWebView.loadUrl(live.getContent().getVideoUrl());

        } else {
            titleTxtCenter.setText("加载失败");
        }
    }



    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Forwarded so the pull-to-refresh wrapper can track scrolling of the list it wraps.
        commentlistView.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        commentlistView.onScrollStateChanged(view, scrollState);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新时，初始化当前页scrollView返回顶部
        currentPage = 0;
        if (!isChat){
            getVideoUrl(live.getNewsUrl());
        } else {
            getLiveCommentList(String.valueOf(live.getNewsid()));
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request and rolled back in the error callbacks if the
        // request fails.
        currentPage = currentPage + 1;

        getVideoUrl(live.getNewsUrl());

    }


    // 根据图片字符串，截取出icon的url ； 如果属于空的情况 则为空
    // "icon.jpg;img2.jpg;img3.jpg"
    // "url1;url2;url3"   ->   url
    private String getAvatar(String imagename, String avatar) {

        // Splits both strings on ';' and, when their counts match and the names include icon.jpg,
        // returns the avatar at that position: names "a.jpg;icon.jpg" with "u1;u2" give "u2"; an
        // empty avatar or mismatched counts give "".
        return TextUtils.isEmpty(avatar)?"" : ((new ArrayList<String>(Arrays.asList(imagename.split(";")))).size() == avatar.split(";").length && Arrays.asList(imagename.split(";")).contains("icon.jpg"))? avatar.split(";")[new ArrayList<String>(Arrays.asList(imagename.split(";"))).indexOf("icon.jpg")] : "";

    }


    /**
     * True only for a non-empty URL with the fixed prefix; such streams are shown in the WebView,
     * and initComponent and onClick both rely on this test.
     */
    private boolean isMuduTv(String url) {
        return  !TextUtils.isEmpty(url) && url.startsWith("http://mudu.tv");
    }

    /**
     * Wires the inline player: the controller starts hidden, the circle progress starts visible at
     * 0, and the URI is only parsed here; playback starts when ivPlay is clicked.
     */
    private void initVideo(View v, String path) {
        if (TextUtils.isEmpty(path)){
            videoView.setVisibility(View.GONE);
        } else {
            mVideoView = (IjkVideoView) v.findViewById(R.id.buffer);
            mediaController = new IjkMediaController(this,true,v.findViewById(R.id.ll));
            mVideoView.setMediaController(mediaController);  // 播放控件
            mediaController.setOnFullScreenListener(new IjkMediaController.OnFullScreenListener() {
                // 全屏后
                @Override
                public void onChange(View view) {
                    TextView tv1 = (TextView)view;

                    // From portrait, the parent's size and window position are saved before
                    // landscape is requested, so the return path can rebuild the original bounds.
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {  // 点击全屏
                        if (parentView != null){
                            parentHeight = parentView.getHeight();
                            parentWidth = parentView.getWidth();
                            // 获取当前view的坐标
                            int[] location = new int[2];
                            parentView.getLocationInWindow(location);
                            parentX = location[0];
                            parentY = location[1];
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                    } else {  // 点击退出全屏  重置video 的 布局
                        // Leaving fullscreen clears the window flags, resizes the video to flParam
                        // and requests portrait; onConfigurationChanged then resets the position.
                        quitFullScreen();

                        tv1.setBackgroundResource(R.drawable.player_media_fullscreen_stretch);
                        if (tempParam != null){
                            flParam = tempParam;
                        }
                        mVideoView.setVideoSize(flParam.width,flParam.height);
                        flVideoView.updateViewLayout(videoView, flParam);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    }
                }
            });

            mediaController.setOnPlayButtonListener(new IjkMediaController.OnPlayButtonListener() {
                @Override
                public void onButtonClick(boolean isPlaying) {

                }
            });
            mediaController.setVisibility(View.GONE);
            loadingProgressBar = (ProgressBar)v. findViewById(R.id.loading_pb);  // 缓冲loading
            circlePb = ((CircleProgressBar)v.findViewById(R.id.down_circle_progress));
            circlePb.setVisibility(View.VISIBLE);
            circlePb.setProgress(0);
            defaultView = v.findViewById(R.id.iv_news_detail_df);  // 默认view

            uri = Uri.parse(path);
            mVideoView.requestFocus();
            mVideoView.setOnInfoListener(this);  // 监听缓冲信息
            mVideoView.setOutBufferinglisterner(this);
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Places the player over the play button's parent: same width and height,
                    // window position minus the status bar height, because AbsoluteLayout
                    // coordinates do not include the bar. With a parent at y = 300 and a 75 px
                    // bar, flParam.y becomes 225.
                    parentView = (View) v.getParent();
                   flParam.width = parentView.getWidth();
                    flParam.height = parentView.getHeight();

                    int[] location = new int[2];
                    parentView.getLocationInWindow(location);
                    flParam.x = location[0];
                    flParam.y = location[1] -statusHeight;

                    flVideoView.updateViewLayout(videoView, flParam);
                    logE("LiveActivity", "vieo url->\n" + uri);
                    mVideoView.setVideoURI(uri);
                    videoView.setVisibility(View.VISIBLE);
                    // Here v is the clicked play button, which is hidden once the video view is
                    // shown.
                    v.setVisibility(View.GONE);
                    clickEventStatistical("ivPlay");
                }
            });

            mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mediaPlayer) {
                }
            });

        }

    }

    @Override  // 视频监听
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // The 701 branch shows the circle progress reset to 0; the 702 branch restarts playback
        // and hides the circle and the cover view; 10001 only logs extra as a speed.
        switch (what) {
            /**
             * 正在缓冲
             */
            case 701:
                if (mVideoView.isPlaying()){
                }
                circlePb.setVisibility(View.VISIBLE);
                circlePb.setProgress(0);
                break;

            /**
             * 网络卡顿过后开始播放
             */
            case 702:
                mVideoView.start();
                circlePb.setVisibility(View.GONE);
                defaultView.setVisibility(View.GONE);
                break;

            case 10001:
                LogUtil.d("PandaNews/Debug", "************视频正在缓冲，速度：" + extra + " Kb/s");
                break;

        }
        // Returning true reports every info event as handled, including codes no branch matches.
        return true;
    }

    /**
     * Inserts "_" and the page number before .json: news.json at page 3 becomes news_3.json; URLs
     * not ending in .json are returned unchanged.
     */
    private String getUrl(String url ,int postion) {
        if(url.endsWith(".json")) {
            String temStr = url.substring(0, url.indexOf(".json"));
            url = temStr + "_" + postion + ".json";
        }
        return url;
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and released before the base class tears down, and only when an
        // inline player was created.
        if (mVideoView != null){
            mVideoView.stopPlayback();
            mVideoView.release(false);
        }
        super.onDestroy();

    }

    /**
     * 屏幕配置变化时，根据横竖屏调整视频区域的大小与位置
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("ND", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Both branches wait 200 ms before reading sizes, so the values are read after the rotated
        // layout rather than inside this callback.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {  // 竖屏

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    /**
                     *  设置parent的大小与位置
                     */
                    if (parentView != null){

                        int[] location = new int[2];
                        parentView.getLocationInWindow(location);
                        // Width and height come from the values saved before entering landscape,
                        // while x and y are read again from the parent's current window position
                        // minus the status bar height.
                        flParam.width = parentWidth;
                        flParam.height =  parentHeight;
                        flParam.x = location[0];
                        flParam.y =  location[1] -statusHeight;
                        flVideoView.setClickable(false);
                        Log.e("parentViewOnChangeAfter","flParam.x:" +flParam.x+" flParam.y:" + parentY);
                    }
                    flVideoView.updateViewLayout(videoView, flParam);

                }
            }, 200);

        } else { // 设置成横屏属性，防止拉伸,手动调节横屏全屏
            //设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            flVideoView.setClickable(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flParam.width = flVideoView.getWidth();
                    flParam.height = flVideoView.getHeight();
                    flParam.x = 0;
                    flParam.y =  0;

                    mVideoView.setVideoSize(flParam.width,flParam.height);
                    flVideoView.updateViewLayout(videoView, flParam);


                }
            }, 200);

        }
    }



    /**
     * Looks up the internal status_bar_height dimension id through reflection and converts it to
     * pixels; any failure leaves the result at -1.
     */
    public int getStatusHeight(){
        // 获取statusBar的高度，用于得到精确的Y值坐标，否则会有状态栏的偏移
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = getResources().getDimensionPixelSize(height);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("getStatusHeight", "getStatusHeight:" + statusHeight);

        return statusHeight;
    }

    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs =getWindow()
                .getAttributes();
        // Clearing the flag in the attributes and setting them back removes fullscreen; the
        // no-limits flag is also cleared.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In landscape, Back only requests portrait and consumes the key, so the first press
        // leaves fullscreen rather than the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent, int extra) {
        // The buffering percentage drives the circle progress, and the loading spinner is hidden
        // once any buffering progress above 0 arrives.
        circlePb.setProgress(percent);
        if (percent >0 && loadingProgressBar.getVisibility() == View.VISIBLE){
            loadingProgressBar.setVisibility(View.GONE);
        }
    }
}
