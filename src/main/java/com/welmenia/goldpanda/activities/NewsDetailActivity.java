/*
 * Shows one news article. The screen downloads a JSON description from the address in the
 * launching intent, then the article's HTML, and turns its nodes into native video, audio, image
 * and text views. Around the article it shows likes, favorites, read count, an interaction button,
 * up to three hot comments, related news, tags, a font-size panel, sharing and a pull-to-refresh
 * header. Video plays in one floating view placed in an AbsoluteLayout over the placeholder of the
 * block being played; it is repositioned on every scroll and stretched when the screen turns to
 * landscape. Loaded responses, the HTML and the floating view are cached in a MyData object that
 * onDestroy hands to PandaApplication, so an instance recreated after rotation rebuilds itself
 * without new requests.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.PandaBitmapLoadCallbackAdapter;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.CommentData;
import com.welmenia.goldpanda.entity.CommentDataList;
import com.welmenia.goldpanda.entity.HtmlNodeItem;
import com.welmenia.goldpanda.entity.MyData;
import com.welmenia.goldpanda.entity.ReleateNewsItem;
import com.welmenia.goldpanda.framework.CircleProgressBar;
import com.welmenia.goldpanda.framework.CustomFontTextView;
import com.welmenia.goldpanda.framework.tag.Tag;
import com.welmenia.goldpanda.framework.tag.TagListView;
import com.welmenia.goldpanda.framework.tag.TagView;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.NewsDetailResponseEntity;
import com.welmenia.goldpanda.http.response.NewsInfoResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaInteraction;
import com.welmenia.goldpanda.http.response.common.PandaNewsDetail;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.FontSizeScaleUtil;
import com.welmenia.goldpanda.utils.HtmlParseUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.MyTextUtils;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;
import com.welmenia.goldpanda.utils.TagUtil;

import detutv.danmaku.ijk.media.player.IMediaPlayer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.danmaku.ijk.media.widget.media.IjkMediaController;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/**
 * The activity registers itself as the video view's out-buffering listener in initVideo; its own
 * onInfo and onBufferingUpdate do nothing beyond returning true or ignoring the event, while the
 * real info handling is an anonymous listener set in initVideo.
 */
public class NewsDetailActivity extends BaseActivity
        implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener {
    /**
     * Path of the audio block now loaded into audioPlayer. Empty or null means no block is loaded;
     * a tap on the same path toggles pause and play, a different path replaces the player.
     * Completion and any failure in the click handler clear it.
     */
    private String currentAudio;
    /**
     * One player shared by every audio block of the page; a tap on another block stops and
     * releases it before a new one is created, and onDestroy stops and releases the last one.
     */
    private MediaPlayer audioPlayer;
    /**
     * Polling task that copies the player's position into the seek bar and time label; it is
     * always created together with audioTimer and cancelled together with it.
     */
    private TimerTask audioTask;
    /**
     * Runs audioTask after one second and then every 200 ms; stopAudio and onDestroy cancel and
     * null it, which makes the next tap on the same block schedule a new one.
     */
    private Timer audioTimer;
    private SeekBar mSeekBar;
    /**
     * Overlay container that holds the floating video view; all positioning goes through flParam
     * with absolute x and y inside this layout.
     */
    private AbsoluteLayout videoLayout;
    private View videoItemView;
    /**
     * Inflated player layout that floats in videoLayout. It is created once by initFloatView and
     * stored in MyData so a recreated landscape instance can reattach it instead of inflating a
     * new one.
     */
    View mediaView;
    IjkVideoView mVideoView;
    IjkMediaController mc;
    /**
     * Layout params of the floating view. Scrolling, taps on a play button, rotation and the
     * full-screen toggle all mutate this one object in place and then push it with
     * updateViewLayout.
     */
    private AbsoluteLayout.LayoutParams flParam;
    /**
     * Refers to the params last applied while in portrait; the full-screen listener puts it back
     * into flParam when returning to portrait.
     */
    private AbsoluteLayout.LayoutParams tempParam;
    private LinearLayout globleLayout;
    /**
     * Id of the loaded article, -1 until setNewsDetai has run; onResume only asks for news info
     * once it is set.
     */
    private long mNewsId = -1;
    /**
     * Like count shown next to the like button. initUp overwrites it with the server value and a
     * successful upNews increments it by one before showing it.
     */
    private int mFavoriteCount = 0;
    private TextView newsTitle;
    private TextView authorName;
    private TextView createTiem;
    private TextView tvAbstract, tvReadCount, tvLikeCount;
    private LinearLayout vTags;
    private LinearLayout contentLayout;
    private ImageView ivCollect, ivLike;
    private ViewGroup layoutLikeBig;
    private AccountInfo mAccount;
    private LinearLayout llCommentList;
    private TextView tvSize1, tvSize2, tvSize3, tvSize4, tvSize5;
    /**
     * Font-size labels in level order: index 0 to 4 holds the labels for levels 1 to 5, the index
     * highLightCurrSize compares against.
     */
    private TextView[] tvSizeArr;
    private ViewGroup fontSizeLayout;
    private TagListView mTagListView;
    // set when the login screen was opened, so that onResume reloads the account
    private boolean isJumpToLogin = false;
    ImageView ivDefaultPic;
    private ProgressBar pb;
    private CircleProgressBar circlePb;
    // font size level (1 ~ 5)
    private float currFontSize = -1;
    /**
     * Poster address from the launching intent, shown in each video block before playback begins.
     */
    private String imageUrl = "";
    /**
     * Video position captured when the full-screen button is pressed. It is static so it survives
     * the activity being recreated; initVideoView passes it on, and a non-zero value makes
     * initVideo hide the poster and the loading view.
     */
    private static long currentPostion = 0;
    /**
     * Height subtracted from window y coordinates to get the y of the floating view inside
     * videoLayout. Static, filled once per onCreate by getStatusHeight; -1 if the lookup failed.
     */
    private static int statusHeight = 0;
    /**
     * Address of the video that was playing when full screen was toggled, kept static like
     * currentPostion.
     */
    private static String currentPath = "";
    /**
     * Orientation at creation, later flipped by the full-screen listener and by the back key.
     * initListView, initComponent and setNewsDetai only touch the article views when it is true.
     */
    private boolean isPortrait;
    /**
     * Size and window location of the video placeholder recorded just before switching to
     * landscape; onConfigurationChanged restores the width and height from here when returning to
     * portrait.
     */
    private int parentWidth, parentHeight, parentX, parentY;
    /**
     * Placeholder view of the video block that was played last; the floating view is kept on top
     * of it.
     */
    private View parentView;
    private ListView commentList;
    private Uri uri;

    /** Pulled far enough, releasing starts a refresh */
    private static final int RELEASE_To_REFRESH = 0;
    /** Pulling, not yet far enough to refresh */
    private static final int PULL_To_REFRESH = 1;
    /** Refreshing */
    private static final int REFRESHING = 2;
    /** Idle */
    private static final int DONE = 3;

    /**
     * State of the pull-to-refresh header, one of the four constants above; only the touch
     * listener, getNewsDetail's callback and onRefreshComplete change it.
     */
    private int headerState = DONE;
    /** Pull-to-refresh header view */
    private LinearLayout header;
    private ImageView arrowImg;
    /**
     * Assigned only in initScrollHeader; initFloatView inflates the floating video layout with it.
     */
    private LayoutInflater inflater;
    /** Measured height of the header */
    private int headerHeight;
    /** Y position where the touch began */
    private int beginY;
    /** Current top padding of the header, -headerHeight when hidden */
    private int lastHeaderPadding;

    private final LinkedList<GifImageView> gifimglist = new LinkedList<GifImageView>();
    private final HashMap<String, GifImageView> gifMap = new HashMap<String, GifImageView>();

    private ProgressBar headProgress;
    private TextView tipsTxt;
    private TextView lastUpdateTxt;
    private ScrollView srcollView;
    private RotateAnimation tipsAnimation;
    private RotateAnimation reverseAnimation;

    /** Whether the arrow has been turned and has to be rotated back **/
    private boolean isBack;

    /**
     * Address of the JSON description of the article, taken from the NEWS_JSON_URL extra;
     * related-news rows reopen this screen with their own address in the same extra.
     */
    private String newsJsonUrl;

    private static final int WHAT_GET_NEWS_CONTENT = 1;

    private OnekeyShare oks;

    /**
     * Cache of the detail response, news info, comments, HTML, picture base path and floating
     * video views. Each loader checks it before sending a request, and getNewsDetail empties most
     * of it before rendering fresh data.
     */
    private MyData myData;

    private DisplayMetrics dm;

    /**
     * Top of the visible display frame when onCreate runs; the floating view positioning uses
     * statusHeight instead.
     */
    int statusBarHeight = 0;

    /**
     * Detail last passed to setNewsDetai; sharing uses its title, subtitle, image and H5 address
     * and does nothing while it is null.
     */
    private PandaNewsDetail shareNews = null;

    /**
     * Latest news-info response. Its favorite flag decides whether the collect button adds or
     * removes a favorite, and its interaction data decides what the interaction button opens.
     */
    private NewsInfoResponseEntity newsInfo = null;
    private int padding = 0;

    /**
     * Play buttons of all audio blocks; when one block starts, every other button is reset to the
     * play icon, and stopAudio resets them all.
     */
    private ArrayList<ImageView> playButtons = new ArrayList<>();

    /**
     * Running index handed to each image's click listener so the pager opens at the tapped
     * picture; analysisHtml resets it to 0 before rendering.
     */
    private int currPosition = 0;

    /**
     * Image addresses in the order they appear on the page; each PicOnClickListener constructor
     * appends its own, so index i matches the listener created with position i.
     */
    private List<String> picUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("NewsDetailActivity", "onCreate");
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindowManager().getDefaultDisplay().getMetrics(dm = new DisplayMetrics());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // status bar height from the visible display frame
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        statusBarHeight = rectangle.top;

        setContentView(R.layout.activity_news_detail);
        initListView();
        mAccount = AccountUtil.getLoginedAccount(this);
        // Saved font level, 3 when the user never chose one; initComponent places the seek bar
        // from it and the content loaders scale the page from level 3 to it.
        currFontSize = (float) SharedPreferencesUtil.getParam(this, "SETTING_FONT_SIZE", 3f);
        super.init(false);

        videoLayout = (AbsoluteLayout) findViewById(R.id.fl_video_layout);
        flParam = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
        newsJsonUrl = getIntent().getStringExtra("NEWS_JSON_URL");
        imageUrl = getIntent().getStringExtra("IMAGE_URL");

        // Without an address there is nothing to load, so the screen is closed.
        if (TextUtils.isEmpty(newsJsonUrl)) {
            finish();
        }

        // Non-null when a previous instance was destroyed without finishing, for example by
        // rotation, and stored its cache in onDestroy.
        myData = PandaApplication.getMyData();
        if (myData == null) {
            // A landscape start without cache creates nothing; only a portrait start loads the
            // article.
            if (isPortrait) {

                myData = new MyData();

                // The request is asynchronous, so initScrollHeader below has run before the
                // callback calls onRefreshComplete, which needs the header views.
                getNewsDetail();

                initScrollHeader();
            }
        } else {
            if (isPortrait) {
                if (myData.getDetailResponseEntity() != null) {
                    // The cached response is shown again; setNewsDetai then finds the comments,
                    // news info and HTML in the same cache and sends no request for them.
                    setNewsDetai(myData.getDetailResponseEntity().getData());
                } else {
                    getNewsDetail();
                    initScrollHeader();
                }
            }else {
                // In landscape the activity reattaches the floating view kept in the cache and
                // stretches it to the display with initScreenView instead of building the article.
                mediaView = myData.getmMediaView();
                if (mediaView != null) {
                    mVideoView = (IjkVideoView) mediaView.findViewById(R.id.buffer);

                    initScreenView(false,null,mediaView,mVideoView);
                }
            }
        }

        // Posted to run after onCreate returns; the result is kept in the static statusHeight used
        // for all floating-view y positions.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                statusHeight = getStatusHeight();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isJumpToLogin) {
            mAccount = AccountUtil.getLoginedAccount(this);
            if (mNewsId != -1) {
                getNewsInfo();
            }
        }
        // Resumes a video that stopVideoView paused before leaving the screen, or just makes the
        // floating view visible again.
        showVideView();

        // Reset after use so a later resume without a login visit does not reload the account.
        isJumpToLogin = false;
    }

    /**
     * Loads the JSON description of the article from newsJsonUrl and renders it. It is used for
     * the first load and for pull-to-refresh; both success and error end with onRefreshComplete,
     * which collapses the header.
     */
    private void getNewsDetail() {

        // Any floating video is dropped first, because the page about to be rendered gets new
        // video placeholders and the old view would float over stale positions.
        if (videoLayout != null) {
            videoLayout.removeAllViews();
            mVideoView = null;
            mediaView = null;
        }

        x.http().get(new RequestParams(newsJsonUrl),
                new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            NewsDetailResponseEntity data = JSON.parseObject(result, NewsDetailResponseEntity.class);
                            // A non-null cached HTML means a page was already rendered at the
                            // user's level, so it is first scaled from that level back to 3 before
                            // the new content arrives.
                            if (myData.getDetail() != null) {
                                // the page is refilled at the standard size and scaled again with its new content
                                currFontSize = (float) SharedPreferencesUtil.getParam(NewsDetailActivity.this, "SETTING_FONT_SIZE", 3f);
                                FontSizeScaleUtil.scaleFontSize(NewsDetailActivity.this, currFontSize, 3);
                            }
                            // The caches are cleared before setNewsDetai, whose loaders check them
                            // first; without this a refresh would show the old HTML, news info and
                            // comments.
                            myData.setDetail(null);
                            myData.setNewsInfoResponseEntity(null);
                            myData.setCommentData(null);
                            setNewsDetai(data.getData());
                            // Cached only after rendering succeeded; if setNewsDetai throws, the
                            // cache keeps no response and a load failure toast is shown.
                            myData.setDetailResponseEntity(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("\u52a0\u8f7d\u5931\u8d25");
                        }
                        onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        onRefreshComplete();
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
     * Records the detail for sharing and its id, then, in portrait only, fills the header texts
     * and starts the comment, content and news-info loaders, which each answer from MyData if it
     * holds their data.
     */
    private void setNewsDetai(PandaNewsDetail detail) {
        shareNews = detail;
        mNewsId = detail.getNewsId();
        if (isPortrait) {
            getCommentList(String.valueOf(mNewsId));
            newsTitle.setText(String.valueOf(detail.getNewsTitle()));
            authorName.setText(String.valueOf(detail.getAuthorName()));
            createTiem.setText(String.valueOf(detail.getCreatetime()));
            tvAbstract.setText(String.valueOf(detail.getAbstract()));
            // The abstract view is hidden when the abstract is empty or null, so no empty block or
            // literal text takes space.
            if (TextUtils.isEmpty(detail.getAbstract())) {
                tvAbstract.setVisibility(View.GONE);
            } else {
                tvAbstract.setVisibility(View.VISIBLE);
            }
            getNewsContent(detail.getNewsContent());
            getNewsInfo();

            if (!TextUtils.isEmpty(detail.getTags())) {
                // The code point in the replace call is turned into ';' so both separators split
                // the tags; for example "gold;silver" gives two tags, each opening the search
                // screen with its title as key.
                String[] temp = detail.getTags().replace("\uff1b", ";").split(";");
                mTagListView.setTagViewTextColorRes(R.color.panda_gray_999);
                mTagListView.setTags(TagUtil.getKeywordList(temp));
                mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
                    @Override
                    public void onTagClick(TagView tagView, Tag tag) {
                        String key = tag.getTitle();
                        Intent intent = new Intent(NewsDetailActivity.this, SearchActivity.class);
                        intent.putExtra("key", key);
                        startActivity(intent);
                    }
                });
            }

            // The related block is shown only for more than one item, matching
            // setRelateNewsAdapter, which renders all items but the last; a single item would
            // leave an empty block.
            if (detail != null && detail.getRelateNewsList().size() > 1) {
                findViewById(R.id.ll_news_detail_relate).setVisibility(View.VISIBLE);
                setRelateNewsAdapter(detail.getRelateNewsList());
            } else {
                findViewById(R.id.ll_news_detail_relate).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows like, favorite, read count and interaction state. A cached entity updates only the
     * like and favorite controls; initActivity runs only after a network answer. The token is sent
     * only for a logged-in user, so the server can report whether that user liked or favorited the
     * article.
     */
    private void getNewsInfo() {
        if (myData.getNewsInfoResponseEntity() != null) {
            newsInfo = myData.getNewsInfoResponseEntity();
            initUp(myData.getNewsInfoResponseEntity().getIsUp(), myData.getNewsInfoResponseEntity().getFavoriteCount());
            initFavorite(myData.getNewsInfoResponseEntity().getIsFavorite());
        } else {
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "getNewsInfo");
            if (mAccount != null) {
                params.addBodyParameter("token", mAccount.getToken());
            }
            params.addBodyParameter("newsId", String.valueOf(mNewsId));

            x.http().post(params,
                    new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                // A response that does not parse is dropped silently and leaves
                                // newsInfo as it was.
                                newsInfo = JSON.parseObject(result, NewsInfoResponseEntity.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            // Only an "ok" result (any case) is cached and shown; any other result
                            // shows the server's message if it has one.
                            if ("ok".equalsIgnoreCase(newsInfo.getRs())) {
                                myData.setNewsInfoResponseEntity(newsInfo);
                                initUp(newsInfo.getIsUp(), newsInfo.getFavoriteCount());
                                initFavorite(newsInfo.getIsFavorite());

                                initActivity(newsInfo);

                            } else {
                                if (!TextUtils.isEmpty(newsInfo.getRsMgs())) {
                                    showToast(String.valueOf(newsInfo.getRsMgs()));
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

                        }
                    });
        }
    }

    /**
     * Renders the article body either from the HTML cached in MyData or by downloading it. New
     * text views start at the standard level 3, so after rendering they are scaled to the saved
     * level when it differs, and the matching label is highlighted (level 4 highlights index 3).
     */
    private void getNewsContent(String newsContentUrl) {
        if (myData.getDetail() != null) {
            // The cached base path is reused so relative picture addresses resolve as they did on
            // the first load.
            analysisHtml(myData.getDetail(), myData.getPicHead());
            if (currFontSize != 3) {
                FontSizeScaleUtil.scaleFontSize(NewsDetailActivity.this, 3, currFontSize);
            }
            highLightCurrSize(currFontSize - 1);
        } else {
            // base path for relative picture addresses
            final String picHead = newsContentUrl.substring(0, newsContentUrl.lastIndexOf("/"));
            // The base path is everything before the last '/', for example "dir/sub/page.html"
            // gives "dir/sub". An address without any '/' makes substring throw before the request
            // is sent.
            x.http().get(new RequestParams(newsContentUrl),
                    new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                analysisHtml(result, picHead);
                                // HTML and base path are cached only after analysisHtml returned
                                // without an exception.
                                myData.setDetail(result);
                                myData.setPicHead(picHead);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (currFontSize != 3) {
                                FontSizeScaleUtil.scaleFontSize(NewsDetailActivity.this, 3, currFontSize);
                            }
                            highLightCurrSize(currFontSize - 1);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
        }
    }

    /**
     * Parses the HTML with HtmlParseUtil into nodes and builds one view per node into
     * contentLayout. Type 0 becomes a video block, 1 an audio block, 2 an image, 3 to 6 a text
     * block with an alignment, and any other type is skipped. The previous page's views, image
     * list and image index are reset first, so image positions start at 0 again.
     */
    private void analysisHtml(String result, String picHead) {

        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }

        picUrls = new ArrayList<>();
        currPosition = 0;

        List<HtmlNodeItem> htmlNodes = HtmlParseUtil.parseHtml(result, picHead);
        LayoutInflater inflater = getLayoutInflater();
        for (final HtmlNodeItem item : htmlNodes) {
            View view = null;

            // Type 0 also gets the intent's poster image and a play button wired by initVideoView.
            switch (item.getType()) {
                case 0:
                    view = inflater.inflate(R.layout.news_detail_video, null);

                    ImageView ivPic = (ImageView) view.findViewById(R.id.iv_news_detail_df);
                    ImageLoader.getInstance().displayImage(imageUrl,
                            ivPic, PandaBaseBuilder.displayImageOptions);
                    // The static position lets a block rebuilt after rotation start where full
                    // screen was entered; a non-zero value hides the poster in initVideo.
                    initVideoView(view, item.getSrc(), currentPostion);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.news_detail_audio, null);
                    final TextView currentTime = (TextView) view.findViewById(R.id.mediacontroller_time_current);
                    final TextView totalTime = (TextView) view.findViewById(R.id.mediacontroller_time_total);
                    final SeekBar audiaoBar = (SeekBar) view.findViewById(R.id.mediacontroller_seekbar);
                    final ImageView ivPlayBt = (ImageView) view.findViewById(R.id.btn_play_audio);
                    // Registered so that starting any audio block resets the icons of all others.
                    playButtons.add(ivPlayBt);

                    audiaoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                            // Only drags by the user seek. The polling task's setProgress calls
                            // arrive with fromUser false, so they do not seek the player back to
                            // where it already is.
                            if (null != audioPlayer && fromUser) {
                                audioPlayer.seekTo(progress);
                            }
                        }
                    });
                    // Handles three cases. If no audio is loaded, a player is created for this
                    // block. If this block is loaded, play and pause toggle. If another block is
                    // loaded, that player is stopped and released with its timer before the new
                    // one is created. Afterwards a playing video is paused and every other play
                    // button is reset.
                    ivPlayBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickEventStatistical("ivPlay");
                            try {
                                // Records the tapped button.
                                currentAudioView = (ImageView) v;
                                final String path = item.getSrc();
                                Uri uri = Uri.parse(path);
                                if (!TextUtils.isEmpty(currentAudio)) {
                                    if (currentAudio.equals(path)) {
                                        if (!audioPlayer.isPlaying()) {
                                            audioPlayer.start();
                                            ivPlayBt.setImageResource(R.drawable.mediacontroller_pause);
                                        } else {
                                            audioPlayer.pause();
                                            ivPlayBt.setImageResource(R.drawable.mediacontroller_play);
                                        }
                                        // After stopAudio or a finished track the timer may be
                                        // gone, so resuming the same block schedules a new polling
                                        // task.
                                        if (audioTask == null || audioTimer == null) {
                                            audioTask = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (audioPlayer.isPlaying()) {
                                                                audiaoBar.setProgress(audioPlayer.getCurrentPosition());
                                                                currentTime.setText(ShowTime(audioPlayer.getCurrentPosition()));
                                                            }
                                                        }
                                                    });
                                                }
                                            };
                                            audioTimer = new Timer();
                                            // First update after one second, then five per second;
                                            // the work is posted to the UI thread because Timer
                                            // runs tasks on its own thread.
                                            audioTimer.schedule(audioTask, 1000, 200);
                                        }
                                    } else {
                                        // The new path is recorded before the player is created;
                                        // if creation fails, the catch below clears it again.
                                        currentAudio = path;
                                        if (null != audioPlayer) {
                                            if (audioPlayer.isPlaying()) {
                                                audioPlayer.stop();
                                            }
                                            audioPlayer.release();
                                            if (audioTask != null) {
                                                audioTask.cancel();
                                                audioTask = null;
                                            }
                                            if (audioTimer != null) {
                                                audioTimer.cancel();
                                                audioTimer = null;
                                            }
                                        }
                                        // MediaPlayer.create prepares the source synchronously and
                                        // returns null on failure; the getDuration call below then
                                        // throws, which the catch handles by clearing
                                        // currentAudio.
                                        audioPlayer = MediaPlayer.create(NewsDetailActivity.this, uri);
                                        // The bar's range is the duration in milliseconds, so seek
                                        // bar progress and player positions share one unit.
                                        audiaoBar.setMax(audioPlayer.getDuration());
                                        totalTime.setText(ShowTime(audioPlayer.getDuration()));
                                        currentTime.setText(ShowTime(0));
                                        audioPlayer.start();
                                        ivPlayBt.setImageResource(R.drawable.mediacontroller_pause);

                                        audioTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (null != audioPlayer && audioPlayer.isPlaying()) {
                                                            audiaoBar.setProgress(audioPlayer.getCurrentPosition());
                                                            currentTime.setText(ShowTime(audioPlayer.getCurrentPosition()));
                                                        }
                                                    }
                                                });
                                            }
                                        };
                                        // A daemon timer, so this timer thread does not keep the
                                        // process alive.
                                        audioTimer = new Timer(true);
                                        audioTimer.schedule(audioTask, 1000, 200);
                                    }

                                } else {
                                    currentAudio = path;

                                    if (null != audioPlayer) {
                                        audioPlayer.release();
                                    }
                                    audioPlayer = MediaPlayer.create(NewsDetailActivity.this, uri);
                                    audiaoBar.setMax(audioPlayer.getDuration());
                                    totalTime.setText(ShowTime(audioPlayer.getDuration()));
                                    currentTime.setText(ShowTime(0));
                                    audioPlayer.start();
                                    ivPlayBt.setImageResource(R.drawable.mediacontroller_pause);
                                    audioTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (audioPlayer.isPlaying()) {
                                                        audiaoBar.setProgress(audioPlayer.getCurrentPosition());
                                                        currentTime.setText(ShowTime(audioPlayer.getCurrentPosition()));
                                                    }
                                                }
                                            });
                                        }
                                    };
                                    audioTimer = new Timer();
                                    audioTimer.schedule(audioTask, 1000, 200);
                                }

                                // When a track ends, the bar and time go back to zero and
                                // currentAudio is cleared, so the next tap creates a fresh player
                                // instead of toggling the finished one.
                                audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        audiaoBar.setProgress(0);
                                        currentAudio = null;
                                        if (audioTask != null) {
                                            audioTask.cancel();
                                        }
                                        if (audioTimer != null) {
                                            audioTimer.cancel();
                                        }
                                        currentTime.setText(ShowTime(0));
                                        ivPlayBt.setImageResource(R.drawable.mediacontroller_play);
                                    }
                                });
                                // Audio and video are kept exclusive: starting audio pauses a
                                // playing video, just as videoPlay stops audio.
                                if (audioPlayer != null && audioPlayer.isPlaying() && mVideoView != null
                                        && mVideoView.isPlaying()) {
                                    mVideoView.pause();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                currentAudio = null;
                            }
                            // Runs even after a failure, so every other block always shows the
                            // play icon.
                            for (ImageView button : playButtons) {
                                if (button != ivPlayBt) {
                                    button.setImageResource(R.drawable.mediacontroller_play);
                                }
                            }
                        }
                    });
                    break;
                case 2:
                    view = inflater.inflate(R.layout.news_detail_image, null);
                    ImageView img = (ImageView) view.findViewById(R.id.news_detail_content_img);
                    final GifImageView gifimg = (GifImageView) view.findViewById(R.id.img_gif);
                    View groundView = view.findViewById(R.id.img_fore_layout);
                    // The listener's constructor appends this address to picUrls and takes the
                    // current index, which is then advanced for the next image.
                    groundView.setOnClickListener(new PicOnClickListener(item.getSrc(), currPosition));
                    currPosition++;
                    // The file extension decides the path: "pics/a.GIF" gives "gif" after
                    // lowercasing, so GIFs are downloaded as files and shown animated while other
                    // images are bound directly.
                    if (item.getSrc().substring(item.getSrc().lastIndexOf(".") + 1).toLowerCase()
                            .equals("gif")) {
                        // The static image view is hidden for GIFs; the animated view is shown
                        // only once the file has loaded.
                        img.setVisibility(View.GONE);
                        x.image().loadFile(item.getSrc(),
                                PandaBaseBuilder.imageOptions,
                                new org.xutils.common.Callback.CacheCallback<File>() {
                                    @Override
                                    public boolean onCache(File gifFile) {
                                        return false;
                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {

                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }

                                    @Override
                                    public void onSuccess(File gifFile) {
                                        try {
                                            gifimg.setVisibility(View.VISIBLE);
                                            // The animation is decoded from the downloaded file; a
                                            // decode error is caught and leaves the GIF view
                                            // visible but empty.
                                            GifDrawable gifFrom = new GifDrawable(gifFile.getAbsolutePath());
                                            gifimg.setImageDrawable(gifFrom);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else {
                        // The callback resizes the image to the content width once it has loaded.
                        x.image().bind(img,
                                item.getSrc(),
                                PandaBaseBuilder.imageOptions,
                                new CustomBitmapLoadCallBack(view));
                    }
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    String htmlText = item.getText();
                    Log.w("htmlText",htmlText);
                    // Paragraph tags are removed before the text is turned into spans.
                    htmlText = htmlText.replaceAll("<p>", "").replaceAll("</p>", "");
                    // text made only of ideographic spaces counts as empty
                    String temp = htmlText.replace("\u3000", "");
                    // A block is skipped when it is empty before or after removing ideographic
                    // spaces, so view stays null and nothing is added.
                    if (MyTextUtils.isEmpty(htmlText) || MyTextUtils.isEmpty(temp)) {
                        break;
                    }
                    view = inflater.inflate(R.layout.news_detail_text, null);
                    CustomFontTextView tv = (CustomFontTextView) view.findViewById(R.id.news_detail_content_text);
                    // Adds 4 px to each line and multiplies the line height by 1.2.
                    tv.setLineSpacing(4, 1.2f);
                    tv.setText(getClickableHtml(htmlText));
                    tv.setAutoLinkMask(Linkify.WEB_URLS);
                    // Type 4 aligns left, 5 centers, 6 aligns right, and type 3 falls to the
                    // default left.
                    switch (item.getType()) {
                        case 4:
                            tv.setGravity(Gravity.LEFT);
                            break;
                        case 5:
                            tv.setGravity(Gravity.CENTER);
                            break;
                        case 6:
                            tv.setGravity(Gravity.RIGHT);
                            break;
                        default:
                            tv.setGravity(Gravity.LEFT);
                    }

                    // Without a link movement method the clickable spans built by getClickableHtml
                    // would not receive taps.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The text case falls through into the default break, which only ends the switch.
                default:
                    break;
            }
            if (view != null) {
                contentLayout.addView(view);
            }
        }
        // The content container is revealed only after all blocks were added.
        findViewById(R.id.ll_news_detail_content).setVisibility(View.VISIBLE);
    }


    /**
     * Wires one video block. A scroll listener keeps the floating view over the placeholder last
     * played in portrait, and the play button moves the floating view over this block and plays
     * the block's address. The first tap creates the floating view; later taps reuse it and only
     * change its position and source.
     */
    private void initVideoView(View parent, final String path, final long position) {
        ImageView ivPlay = (ImageView) parent.findViewById(R.id.iv_play);
        // The tree observer is shared by the whole window, so any scroll repositions the floating
        // view, not only scrolls near this block.
        ivPlay.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // keep the floating video view over its placeholder while scrolling
                if(isPortrait) {
                    if (parentView != null) {
                        int[] location = new int[2];
                        parentView.getLocationInWindow(location);
                        if (mediaView != null) {
                            flParam.width = parentView.getWidth();
                            flParam.height = parentView.getHeight();
                            flParam.x = location[0];
                            // The location is in window coordinates, so statusHeight is subtracted
                            // to get the y inside videoLayout.
                            flParam.y = location[1] - statusHeight;
                            videoLayout.updateViewLayout(mediaView, flParam);

                            if (isPortrait) {
                                // tempParam now refers to the same params object, which the
                                // full-screen listener restores on return to portrait.
                                tempParam = flParam;
                            }
                        }
                    }
                }
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever was playing is stopped before another block takes over the floating
                // view.
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                }
                parentView = parent;
                flParam.width = parentView.getWidth();
                flParam.height = parentView.getHeight();
                int[] location = new int[2];
                parentView.getLocationInWindow(location);
                flParam.x = location[0];
                flParam.y = location[1] - statusHeight;
                // Without a floating view one is created GONE by initFloatView, made visible at
                // once and set up by initVideo with the controller and listeners.
                if (mediaView == null) {
                    initFloatView(parentView);
                    if (mediaView.getVisibility() == View.GONE) {
                        mediaView.setVisibility(View.VISIBLE);
                    }
                    initVideo(mediaView, path, position);
                } else {
                    videoLayout.updateViewLayout(mediaView, flParam);
                    mVideoView.stopPlayback();
                    mVideoView.setVideoURI(Uri.parse(path));
                    logE(NewsDetailActivity.class.getSimpleName(), "initVideoView has set videouri ->\n" + path);
                    mVideoView.start();
                    logE(NewsDetailActivity.class.getSimpleName(), "initVideoView has call start");
                }
                // The placeholder, address and floating view are cached so a recreated instance
                // can reattach the running player.
                myData.setmParentView(parentView);
                myData.setVideoInfo(path);
                myData.setmMediaView(mediaView);
            }
        });
    }

    /**
     * Creates the floating player the first time, hidden and placed with flParam, or later moves
     * it over the given placeholder. onPrepared calls it again so the view lines up with the
     * placeholder once the video is ready.
     */
    private void initFloatView(View parentView) {
        logE(NewsDetailActivity.class.getSimpleName(), "in initFloatView mediaview->" + mediaView);
        if (mediaView == null) {
            mediaView = inflater.inflate(R.layout.activity_news_detail_video, null);
            mediaView.setVisibility(View.GONE);
            videoLayout.addView(mediaView, flParam);
        } else {
            if (parentView != null) {
                flParam.width = parentView.getWidth();
                flParam.height = parentView.getHeight();
                int[] location = new int[2];
                parentView.getLocationInWindow(location);
                flParam.x = location[0];
                flParam.y = location[1] - statusHeight;
                videoLayout.updateViewLayout(mediaView, flParam);
            }
        }
    }

    /** Repositions the floating video view after the orientation has changed **/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Repositions the floating video after rotation. Back in portrait, full-screen mode is
        // left and after 200 ms, when the new layout has had time to apply, the view returns to
        // the saved placeholder size at the placeholder's current location. In landscape the
        // window goes full screen and 200 ms later the view fills videoLayout from 0,0.
        Log.e("ND", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            quitFullScreen();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (parentView != null) {
                        int[] location = new int[2];
                        parentView.getLocationInWindow(location);
                        // Width and height come from the values saved before entering landscape,
                        // since the placeholder's own size may not yet be final.
                        flParam.width = parentWidth;
                        flParam.height = parentHeight;
                        flParam.x = location[0];
                        flParam.y = location[1] - statusHeight;
                        videoLayout.setClickable(false);

                        Log.e("parent onChange after", "flParam.x:" + flParam.x + " flParam.y:" + parentY);
                    }
                    if (mVideoView != null) {
                        videoLayout.updateViewLayout(mediaView, flParam);
                    }
                }
            }, 200);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Log.e("video  isPortrait", "w:" + videoLayout.getWidth() + " h:" + videoLayout.getHeight());
            // In landscape the overlay becomes clickable, and in portrait it is set back to not
            // clickable.
            videoLayout.setClickable(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("video not isPortrait", "w:" + videoLayout.getWidth() + " h:" + videoLayout.getHeight());

                    flParam.width = videoLayout.getWidth();
                    flParam.height = videoLayout.getHeight();
                    flParam.x = 0;
                    flParam.y = 0;
                    if (mVideoView != null) {
                        mVideoView.setVideoSize(flParam.width, flParam.height);
                        videoLayout.updateViewLayout(mediaView, flParam);
                    }
                }
            }, 200);
        }
    }

    /**
     * Sizes the video view and the floating params. In portrait they take the placeholder's size;
     * in landscape they take the display size minus 30 px of height, for example 1920 by 1080
     * becomes 1920 by 1050. The same size is written to the video view's own params and to
     * flParam.
     */
    private void initScreenView(boolean isPortrait, View parentView, View mediaView, IjkVideoView videoView) {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();

        if (isPortrait) {
            flParam.width = parentView.getWidth();
            flParam.height = parentView.getHeight();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            wManager.getDefaultDisplay().getMetrics(metrics);
            flParam.width = metrics.widthPixels;
            flParam.height = (metrics.heightPixels - 30);
        }
        params.width = flParam.width;
        params.height = flParam.height;

        videoView.setLayoutParams(params);
        videoView.setVideoSize(params.width, params.height);

        videoLayout.updateViewLayout(mediaView, flParam);
    }

    /**
     * Turns the links of the html into clickable spans.
     *
     * @param html
     * @return
     */
    private CharSequence getClickableHtml(String html) {
        // Every URLSpan that Html.fromHtml produced gets a ClickableSpan over the same range, so
        // links open in the app's web view screen.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Opens the link in the web view screen when clicked.
     *
     * @param clickableHtmlBuilder
     * @param urlSpan
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // The new span copies the start, end and flags of the URL span, so it covers exactly the
        // same text.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent(NewsDetailActivity.this, WebViewActivity.class);
                intent.putExtra("NEWS_JSON_URL", urlSpan.getURL());
                startActivity(intent);
                clickEventStatistical("clickableSpan");
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent, int extra) {

    }

    /**
     * Only a playing player is paused, and not released, so currentAudio stays set and the next
     * tap on the same block resumes it. All play icons are reset, and the timer is nulled, so that
     * tap schedules a new polling task.
     */
    protected void stopAudio() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            for (ImageView view : playButtons) {
                view.setImageResource(R.drawable.mediacontroller_play);
            }
            if (audioTask != null) {
                audioTask.cancel();
                audioTask = null;
            }
            if (audioTimer != null) {
                audioTimer.cancel();
                audioTimer = null;
            }
        }
    }

    /**
     * Finds the player widgets and attaches controller and listeners before setting the video
     * address. In portrait the widgets are looked up inside the floating view; in landscape they
     * are looked up in the activity's own hierarchy. The fields set here, ivDefaultPic and
     * circlePb among them, are later used by videoPlay.
     */
    private void initVideo(View v, final String path, long position) {
        if (isPortrait) {
            mVideoView = (IjkVideoView) v.findViewById(R.id.buffer);
            View vpb = v.findViewById(R.id.v_pb);
            pb = (ProgressBar) v.findViewById(R.id.loading_pb);
            circlePb = (CircleProgressBar) v.findViewById(R.id.down_circle_progress);
            ivDefaultPic = (ImageView) v.findViewById(R.id.iv_news_detail_df);
            // A non-zero resume position skips the poster and the loading overlay.
            if (position != 0) {
                vpb.setVisibility(View.GONE);
                ivDefaultPic.setVisibility(View.GONE);
            }
            mc = new IjkMediaController(this, true, v.findViewById(R.id.ll));
        } else {
            mVideoView = (IjkVideoView) findViewById(R.id.buffer);
            pb = (ProgressBar) findViewById(R.id.loading_pb);
            circlePb = (CircleProgressBar) findViewById(R.id.down_circle_progress);

            mc = new IjkMediaController(this, true, findViewById(R.id.ll));

            ivDefaultPic = (ImageView) findViewById(R.id.iv_news_detail_df);
        }

        // The full-screen button saves the current position and path in the static fields, then
        // switches orientation. Going to landscape records the placeholder's size and location for
        // the way back. Coming back leaves full screen, restores the portrait params and forces
        // portrait.
        mc.setOnFullScreenListener(new IjkMediaController.OnFullScreenListener() {
            @Override
            public void onChange(View view) {
                currentPostion = mVideoView.getCurrentPosition();
                TextView tvFullScreen = ((TextView) view);
                currentPath = path;
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    isPortrait = false;
                    if (parentView != null) {

                        parentHeight = parentView.getHeight();
                        parentWidth = parentView.getWidth();

                        int[] location = new int[2];
                        parentView.getLocationInWindow(location);
                        parentX = location[0];
                        parentY = location[1];
                        Log.e("parentView before", "parentX:" + parentX + " parentY:" + parentY);
                    }

                    tvFullScreen.setBackgroundResource(R.drawable.player_media_fullscreen_shrink);
                    // SENSOR_LANDSCAPE lets either landscape direction be used;
                    // onConfigurationChanged then stretches the floating view.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    quitFullScreen();
                    tvFullScreen.setBackgroundResource(R.drawable.player_media_fullscreen_stretch);
                    isPortrait = true;
                    if (tempParam != null) {
                        // Restores the params last used in portrait before sizing the video back.
                        flParam = tempParam;
                    }
                    mVideoView.setVideoSize(flParam.width, flParam.height);
                    videoLayout.updateViewLayout(mediaView, flParam);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        mc.setOnPlayButtonListener(new IjkMediaController.OnPlayButtonListener() {
            @Override
            public void onButtonClick(boolean isPlaying) {
                // When the callback reports true, audio is stopped.
                if(isPlaying) {
                    stopAudio();
                    clickEventStatistical("playBtn_stop");
                }
            }
        });

        // The controller is hidden until the player shows it.
        mc.setVisibility(View.GONE);
        mVideoView.setMediaController(mc);
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Code 701 shows the circular progress at zero and, if not playing, pauses and
                // hides the poster. Code 702 starts playback through videoPlay. Code 10001 logs
                // extra as a speed in Kb/s. The listener returns true for every code.
                switch (what) {
                    case 701:
                        if (!mVideoView.isPlaying()) {
                            mVideoView.pause();
                            if (ivDefaultPic != null) {
                                ivDefaultPic.setVisibility(View.GONE);
                            }
                        }
                        circlePb.setVisibility(View.VISIBLE);
                        circlePb.setProgress(0);

                        break;
                    case 702:
                        videoPlay();
                        break;
                    case 10001:
                        LogUtil.d("PandaNews/Debug", "************\u89c6\u9891\u6b63\u5728\u7f13\u51b2\uff0c\u901f\u5ea6\uff1a" + extra + " Kb/s");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // The activity's own onBufferingUpdate ignores the updates it receives through this.
        mVideoView.setOutBufferinglisterner(this);
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {
                // The floating view is realigned with the placeholder, the controller is hidden
                // after 100 ms and playback starts.
                initFloatView(parentView);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mc.hide();
                            }
                        });
                    }
                }, 100);
                videoPlay();
            }
        });

        uri = Uri.parse(path);
        mVideoView.setVideoURI(uri);
        logE(NewsDetailActivity.class.getSimpleName(), "initVideo  has set video uri ->\n" + path);
    }

    /**
     * Starts playback with the poster and progress ring hidden and stops any audio, keeping audio
     * and video exclusive. It relies on initVideo having set ivDefaultPic and circlePb.
     */
    private void videoPlay() {
        ivDefaultPic.setVisibility(View.GONE);
        mVideoView.start();
        logE(NewsDetailActivity.class.getSimpleName(), "videoPlay has call start");
        circlePb.setVisibility(View.GONE);
        stopAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
    }

    /**
     * Dispatches taps on the screen's controls. str is the label passed to clickEventStatistical
     * at the end; it stays null for ids not listed, and the back tab returns early without
     * reporting.
     */
    @Override
    public void onClick(View v) {
        String str = null;
        switch (v.getId()) {
            case R.id.panda_collect:
                // Without news info yet, a tap always tries to add the favorite.
                if (newsInfo != null && newsInfo.getIsFavorite()) {
                    unfavoriteNews();
                } else {
                    favoriteNews();
                }
                str = "collect";
                break;
            case R.id.panda_like:
            case R.id.panda_like_s:
                upNews();
                str = "like";
                break;
            case R.id.btn_more_reply:
                jumpToNewsComment();
                str = "morReply";
                break;
            case R.id.tv_act_send:
                Intent intent = null;
                // Interactions that are not third-party open a native screen by type: 7 for the
                // activity screen, 6 for voting, 8 for a questionnaire, and other types open
                // nothing. Third-party interactions open their channel address in the web view
                // screen.
                if (newsInfo != null && newsInfo.getActinfo() != null) {
                    PandaInteraction item = newsInfo.getActinfo();
                    if (!"true".equals(item.getIsThird())) {
                        if (item.getType() == 7) {
                            intent = new Intent(this, InteractionActActivity.class);
                        } else if (item.getType() == 6) {
                            intent = new Intent(this, InteractionVoteActivity.class);
                        } else if (item.getType() == 8) {
                            intent = new Intent(this, InteractionQuestionActivity.class);
                        }
                        if (intent != null) {
                            intent.putExtra("INTERACTION_JSON", JSON.toJSONString(item));
                            startActivity(intent);
                        }
                    } else {
                        intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("NEWS_JSON_URL", item.getChannelUrl());
                        startActivity(intent);
                    }
                }
                str = "actionDetail";
                break;
            case R.id.iv_font_hiden:
                fontSizeLayout.setVisibility(View.GONE);
                str = "fontHiden";
                break;
            case R.id.tv_font_size_1:
            case R.id.tv_font_size_2:
            case R.id.tv_font_size_3:
            case R.id.tv_font_size_4:
            case R.id.tv_font_size_5:
                // Each label maps to a seek-bar progress of ten times its index, and the level is
                // progress / 10 + 1. For example the fourth label gives progress 30, level 4.0,
                // highlighted index 3 and a seek bar at 30.
                int progress = 0;
                if (v.getId() == R.id.tv_font_size_1) {
                    progress = 0;
                } else if (v.getId() == R.id.tv_font_size_2) {
                    progress = 10;
                } else if (v.getId() == R.id.tv_font_size_3) {
                    progress = 20;
                } else if (v.getId() == R.id.tv_font_size_4) {
                    progress = 30;
                } else {
                    progress = 40;
                }
                FontSizeScaleUtil.scaleFontSize(NewsDetailActivity.this, (progress / 10f) + 1);
                highLightCurrSize(progress / 10);
                mSeekBar.setProgress(progress);
                str = "fontSize";
                break;
            case R.id.bottom_tab_0:
                // isExit makes onDestroy drop the cached MyData instead of keeping it for
                // recreation.
                isExit = true;
                Intent homeIntent = new Intent(NewsDetailActivity.this, PandaMainActivity.class);
                // CLEAR_TOP closes the screens above an existing main screen instead of stacking a
                // new one.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                str = "toPandaMain";
                break;
            case R.id.bottom_tab_1:
                isExit = true;
                super.onBackPressed();
                return;
            case R.id.bottom_tab_2:
                initOnekeyShare();
                str = "share";
                break;
            case R.id.bottom_tab_3:
                jumpToNewsComment();
                str = "comment";
                break;
            case R.id.bottom_tab_4:
                if (fontSizeLayout.getVisibility() == View.VISIBLE) {
                    fontSizeLayout.setVisibility(View.GONE);
                } else {
                    fontSizeLayout.setVisibility(View.VISIBLE);
                }
                str = "font";
                break;
        }
        clickEventStatistical(str);
    }

    /**
     * Sends the request that removes the article from the user's favorites. It reads the account's
     * token directly. On success the collect icon and the cached favorite flag are reset.
     */
    private void unfavoriteNews() {
        RequestParams params = new RequestParams("http://api.example:2115/rest/");
        params.addBodyParameter("method", "deleteFavoriteNews");
        params.addBodyParameter("token", mAccount.getToken());
        params.addBodyParameter("newsIds", String.valueOf(mNewsId));

        x.http().post(params,
                new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        BaseResponseEntity re;
                        try {
                            re = JSON.parseObject(result, BaseResponseEntity.class);
                        } catch (Exception e) {
                            showToast("\u53d6\u6d88\u6536\u85cf\u5931\u8d25");
                            return;
                        }

                        if ("ok".equalsIgnoreCase(re.getRs())) {
                            showToast("\u53d6\u6d88\u6536\u85cf\u6210\u529f");
                            initFavorite(false);
                            if (myData.getNewsInfoResponseEntity() != null) {
                                // newsInfo and the cached entity are the same object in both
                                // getNewsInfo paths, so this also makes the next collect tap add
                                // the favorite again.
                                myData.getNewsInfoResponseEntity().setIsFavorite(false);
                            }
                        } else {
                            if (TextUtils.isEmpty(re.getRsMgs())) {
                                showToast("\u53d6\u6d88\u6536\u85cf\u5931\u8d25");
                            } else {
                                showToast(String.valueOf(re.getRsMgs()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToast("\u53d6\u6d88\u6536\u85cf\u5931\u8d25");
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
     * Pauses the video, then opens the one-key share panel filled from the loaded detail; nothing
     * opens while shareNews is null.
     */
    private void initOnekeyShare() {
        stopVideoView();

        ShareSDK.initSDK(this);
        if (shareNews != null) {
            logE(NewsDetailActivity.class.getSimpleName(), "will share ->\n" + shareNews);
            oks = new OnekeyShare();

            oks.setTitle(shareNews.getNewsTitle());
            oks.setText(shareNews.getNewsSubTitle());
            oks.setTitleUrl(shareNews.getNewsShareH5());

            String imgStr = shareNews.getNewsImage();
            // Only the first of several semicolon-separated images is shared, for example
            // "a.jpg;b.jpg" gives "a.jpg".
            if (imgStr.contains(";")) {
                imgStr = imgStr.split(";")[0];
            }
            logE(NewsDetailActivity.class.getSimpleName(), "imgStr->\n" + imgStr);
            oks.setImageUrl(imgStr);
            oks.setComment(shareNews.getNewsSubTitle());
            oks.setVenueDescription(shareNews.getNewsSubTitle());
            oks.setSiteUrl("http://www.example");
            oks.setSite(getString(R.string.app_name));

            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if ("Twitter".equals(platform.getName())) {}
                    // A platform whose lowercased name contains the tested string gets the title,
                    // a space and the H5 address as text; every other platform gets only the H5
                    // address.
                    if (platform.getName().toLowerCase().contains("SinaWeibo".toLowerCase())) {
                        String str = shareNews.getNewsTitle() + " " + shareNews.getNewsShareH5();
                        logE(NewsDetailActivity.class.getSimpleName(), "weibo test->" + str);
                        paramsToShare.setText(str);
                    } else {
                        paramsToShare.setText(shareNews.getNewsShareH5());
                    }
                    LogUtil.d("shareSDK", "platform:" + platform.getName() + " other:" + platform.toString() + " shareParams:"
                            + paramsToShare.toString());
                }
            });
            oks.show(this);
        }
    }

    /**
     * Opens the full comment list for the article; the id is -1 if no detail has been loaded yet.
     */
    private void jumpToNewsComment() {
        stopVideoView();
        Intent intent = new Intent(NewsDetailActivity.this, NewsCommentListActivity.class);
        intent.putExtra("NEWS_ID", mNewsId);
        startActivity(intent);
    }

    /**
     * Set only when stopVideoView paused a playing video, so showVideView resumes playback only in
     * that case.
     */
    private boolean isStop = false;

    /**
     * Pauses a playing video and hides the floating view; onResume's showVideView shows it again
     * and resumes if it was playing.
     */
    private void stopVideoView() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            isStop = true;
        }
        if (mediaView != null) {
            mediaView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the floating view again and restarts the video only when it was paused by
     * stopVideoView; isStop is then cleared.
     */
    private void showVideView() {
        if (isStop && mVideoView != null) {
            mediaView.setVisibility(View.VISIBLE);
            mVideoView.start();
            logE("NewsDetailActivity", "showVideView has call start");
            isStop = false;
        } else if (mVideoView != null && mediaView != null) {
            mediaView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a like. A user who is not logged in gets a toast and the login screen, with
     * isJumpToLogin set so onResume reloads the account. On success the count goes up by one
     * locally and the cached entity is updated, so a recreated screen shows the new state without
     * another request.
     */
    private void upNews() {
        if (mAccount == null) {
            showToast("\u8bf7\u5148\u767b\u5f55!");
            Intent intent = new Intent(this, com.welmenia.goldpanda.activities.LoginActivity.class);
            intent.putExtra("IS_JUST_LOGIN", true);
            isJumpToLogin = true;
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "upNews");
            params.addBodyParameter("token", mAccount.getToken());
            params.addBodyParameter("newsId", String.valueOf(mNewsId));

            x.http().post(params,
                    new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            BaseResponseEntity re;
                            try {
                                re = JSON.parseObject(result, BaseResponseEntity.class);
                            } catch (Exception e) {
                                showToast("\u70b9\u8d5e\u5931\u8d25");
                                return;
                            }

                            if ("ok".equalsIgnoreCase(re.getRs())) {
                                showToast("\u70b9\u8d5e\u6210\u529f");
                                mFavoriteCount++;
                                initUp(true, mFavoriteCount);
                                if (myData.getNewsInfoResponseEntity() != null) {
                                    myData.getNewsInfoResponseEntity().setIsUp(true);
                                    myData.getNewsInfoResponseEntity().setFavoriteCount(mFavoriteCount);
                                }
                            } else {
                                if (TextUtils.isEmpty(re.getRsMgs())) {
                                    showToast("\u70b9\u8d5e\u5931\u8d25");
                                } else {
                                    showToast(String.valueOf(re.getRsMgs()));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showToast("\u70b9\u8d5e\u5931\u8d25");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }
    }

    /**
     * Stores and shows the like count and disables both like controls once the article is liked,
     * so a user cannot like it twice from this screen.
     */
    private void initUp(boolean isUp, int count) {
        mFavoriteCount = count;
        if (isUp) {
            layoutLikeBig.setEnabled(false);
            ivLike.setEnabled(false);
        } else {
            layoutLikeBig.setEnabled(true);
            ivLike.setEnabled(true);
        }
        // The count view is only found in portrait, so it may be null.
        if (tvLikeCount != null) {
            tvLikeCount.setText(String.valueOf(count));
        }
    }

    /**
     * Shows the read count and the interaction block. The action type, compared as a string here,
     * picks the hint and button text for 6, 7 and 8; any other type keeps the layout's texts. The
     * button's tap is handled in onClick, which compares the interaction's type as a number.
     */
    private void initActivity(NewsInfoResponseEntity newsInfo) {
        tvReadCount.setText(String.valueOf(newsInfo.getReadCount()));
        if (newsInfo.getIsact()) {
            findViewById(R.id.ll_act).setVisibility(View.VISIBLE);

            TextView tvName = (TextView) findViewById(R.id.tv_news_detail_act_title);
            TextView tvSend = (TextView) findViewById(R.id.tv_act_send);

            tvSend.setOnClickListener(this);

            if ("6".equals(newsInfo.getActType())) {
                tvName.setText("\u70b9\u51fb\u6295\u7968\u6309\u94ae\u8fdb\u884c\u6295\u7968");
                tvSend.setText("\u6295\u7968");
            } else if ("7".equals(newsInfo.getActType())) {
                tvName.setText("\u70b9\u51fb\u53c2\u4e0e\u6309\u94ae\u8fdb\u884c\u53c2\u4e0e");
                tvSend.setText("\u53c2\u4e0e");
            } else if ("8".equals(newsInfo.getActType())) {
                tvName.setText("\u70b9\u51fb\u8c03\u67e5\u6309\u94ae\u8fdb\u884c\u95ee\u5377\u8c03\u67e5");
                tvSend.setText("\u8c03\u67e5");
            }
        } else {
            findViewById(R.id.ll_act).setVisibility(View.GONE);
        }
    }

    /**
     * Adds the article to the user's favorites, with the same login gate as upNews; on success the
     * collect icon turns on and the cached flag is set.
     */
    private void favoriteNews() {
        if (mAccount == null) {
            showToast("\u8bf7\u5148\u767b\u5f55!");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("IS_JUST_LOGIN", true);
            isJumpToLogin = true;
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "favoriteNews");
            params.addBodyParameter("token", mAccount.getToken());
            params.addBodyParameter("newsId", String.valueOf(mNewsId));

            x.http().post(params,
                    new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            BaseResponseEntity re;
                            try {
                                re = JSON.parseObject(result, BaseResponseEntity.class);
                            } catch (Exception e) {
                                showToast("\u6536\u85cf\u5931\u8d25");
                                return;
                            }

                            if ("ok".equalsIgnoreCase(re.getRs())) {
                                showToast("\u6536\u85cf\u6210\u529f");
                                initFavorite(true);
                                if (myData.getNewsInfoResponseEntity() != null) {
                                    myData.getNewsInfoResponseEntity().setIsFavorite(true);
                                }
                            } else {
                                if (TextUtils.isEmpty(re.getRsMgs())) {
                                    showToast("\u6536\u85cf\u5931\u8d25");
                                } else {
                                    showToast(String.valueOf(re.getRsMgs()));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showToast("\u6536\u85cf\u5931\u8d25");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }
    }

    /**
     * Switches the collect icon between its pressed and normal drawable.
     */
    private void initFavorite(boolean isFavorite) {
        if (isFavorite) {
            ivCollect.setImageResource(R.drawable.shoucang_press);
        } else {
            ivCollect.setImageResource(R.drawable.shoucang);
        }
    }

    @Override
    protected void initTitlebar() {
    }

    @Override
    protected void initComponent() {
        mTagListView = (TagListView) findViewById(R.id.tagview);
        if (isPortrait) {
            newsTitle = (TextView) findViewById(R.id.news_detail_title);
            authorName = (TextView) findViewById(R.id.news_detail_author);
            createTiem = (TextView) findViewById(R.id.news_detail_create_time);
            tvAbstract = (TextView) findViewById(R.id.news_detail_abstract);
            llCommentList = (LinearLayout) findViewById(R.id.ll_comment_list);
            tvReadCount = (TextView) findViewById(R.id.news_detail_read_count);

            findViewById(R.id.bottom_tab_1).setOnClickListener(this);
            findViewById(R.id.bottom_tab_2).setOnClickListener(this);
            findViewById(R.id.bottom_tab_3).setOnClickListener(this);
            findViewById(R.id.bottom_tab_4).setOnClickListener(this);
            findViewById(R.id.btn_more_reply).setOnClickListener(this);

            vTags = (LinearLayout) findViewById(R.id.ll_act_detail_tags);
            layoutLikeBig = (ViewGroup) findViewById(R.id.panda_like);
            layoutLikeBig.setOnClickListener(this);

            ivCollect = (ImageView) findViewById(R.id.panda_collect);
            ivCollect.setOnClickListener(this);

            ivLike = (ImageView) findViewById(R.id.panda_like_s);
            ivLike.setOnClickListener(this);
            tvLikeCount = (TextView) findViewById(R.id.panda_like_count);

            contentLayout = (LinearLayout) findViewById(R.id.news_detail_content_layout);

            tvSize1 = (TextView) findViewById(R.id.tv_font_size_1);
            tvSize2 = (TextView) findViewById(R.id.tv_font_size_2);
            tvSize3 = (TextView) findViewById(R.id.tv_font_size_3);
            tvSize4 = (TextView) findViewById(R.id.tv_font_size_4);
            tvSize5 = (TextView) findViewById(R.id.tv_font_size_5);
            tvSize1.setOnClickListener(this);
            tvSize2.setOnClickListener(this);
            tvSize3.setOnClickListener(this);
            tvSize4.setOnClickListener(this);
            tvSize5.setOnClickListener(this);
            tvSizeArr = new TextView[5];
            tvSizeArr[0] = tvSize1;
            tvSizeArr[1] = tvSize2;
            tvSizeArr[2] = tvSize3;
            tvSizeArr[3] = tvSize4;
            tvSizeArr[4] = tvSize5;
            fontSizeLayout = (ViewGroup) findViewById(R.id.bottom_font_size_layout);
            fontSizeLayout.setVisibility(View.GONE);
            findViewById(R.id.iv_font_hiden).setOnClickListener(this);

            findViewById(R.id.bottom_tab_0).setOnClickListener(this);

            mSeekBar = (SeekBar) findViewById(R.id.sb_font_size);
            // The cast applies to currFontSize - 1 before the multiplication, so level 3 gives
            // progress 20.
            mSeekBar.setProgress((int) (currFontSize - 1) * 10);

            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser) {
                        // The seek bar snaps to whole levels: progress 17 becomes "1.7", rounds
                        // half up to 2, snaps back to 20 and scales to level 3; progress 15 also
                        // rounds to 2. Building the BigDecimal from the string keeps the decimal
                        // as printed.
                        int temp = new BigDecimal(String.valueOf((float) progress / 10)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        Log.e("onProgressChanged", "seekBar:" + seekBar.getProgress() + " temp:" + temp);
                        // This setProgress call re-enters the listener with fromUser false, so it
                        // does not recurse.
                        mSeekBar.setProgress(temp * 10);

                        FontSizeScaleUtil.scaleFontSize(NewsDetailActivity.this, temp + 1);
                        highLightCurrSize(temp);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Colours the label whose index equals the truncated position red and the others gray; a
     * position of 2.0 highlights the level 3 label. It needs tvSizeArr, which only exists in
     * portrait.
     */
    private void highLightCurrSize(float position) {
        int c = 0;
        for (TextView tv : tvSizeArr) {
            if ((int) position == c) {
                tv.setTextColor(getResources().getColor(R.color.panda_red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.panda_gray_333));
            }
            c++;
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * Collects every view below the window's decor view.
     */
    private List<View> getAllChildViews() {
        View view = getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Depth-first and pre-order: each child is followed by all of its descendants, and the
     * starting view itself is not included. A root with children A, which holds A1, and B gives A,
     * A1, B; a view that is not a ViewGroup gives an empty list.
     */
    private List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * Strips dividers and sets a transparent cache color hint on the comment list; in landscape
     * the list is not looked up.
     */
    private void initListView() {
        if (isPortrait) {
            commentList = (ListView) findViewById(R.id.lv_act_news_detail);
            commentList.setDividerHeight(0);
            commentList.setDivider(null);
            commentList.setCacheColorHint(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Shows up to three hot comments from the cache, or requests the first page of three sorted by
     * "hot". A guest sends empty token and user id. Only an "ok" answer is cached and shown;
     * anything else leaves the list as it was.
     */
    private void getCommentList(String newsId) {
        if (myData.getCommentData() != null) {
            setCommentAdapter(myData.getCommentData().getComments());
        } else {
            RequestParams params = new RequestParams("http://api.example:2115/rest/");
            params.addBodyParameter("method", "getNewsComments");
            params.addBodyParameter("type", "1");
            params.addBodyParameter("newsId", newsId);
            params.addBodyParameter("token", mAccount == null ? "" : mAccount.getToken());
            params.addBodyParameter("userId", mAccount == null ? "" : String.valueOf(mAccount.getUserId()));
            params.addBodyParameter("start", String.valueOf(0));
            params.addBodyParameter("order", "hot");
            params.addBodyParameter("pageSize", String.valueOf(3));

            x.http()
                    .post(params, new CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        CommentData res = JSON.parseObject(result, CommentData.class);
                                        if ("ok".equalsIgnoreCase(res.getRs())) {
                                            myData.setCommentData(res);
                                            setCommentAdapter(res.getComments());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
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

                                }

                            }
                    );
        }
    }

    /**
     * Rebuilds the inline comment list from at most three entries. A null list is treated as
     * empty, which hides the more-replies button and shows the empty view. Each row shows time,
     * name, text, up count and an optional quoted parent comment; tapping the count sends a vote.
     */
    protected void setCommentAdapter(ArrayList<CommentDataList> list) {
        if (list == null) {
            list = new ArrayList<CommentDataList>();
        }

        if (list.size() == 0) {
            findViewById(R.id.btn_more_reply).setVisibility(View.GONE);
            findViewById(R.id.tv_empty_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_more_reply).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_empty_view).setVisibility(View.GONE);
        }

        if (llCommentList != null) {
            llCommentList.removeAllViews();
        }

        for (int i = 0; i < list.size(); i++) {
            if (i < 3) {
                final CommentDataList item = list.get(i);
                View commentChildView = LayoutInflater.from(this).inflate(R.layout.item_common_reply_news_detail, null);
                TextView time = (TextView) commentChildView.findViewById(R.id.tv_comment_time);
                TextView name = (TextView) commentChildView.findViewById(R.id.tv_comment_name);
                TextView content = (TextView) commentChildView.findViewById(R.id.item_common_reply_content);
                ImageView ivAvatar = (ImageView) commentChildView.findViewById(R.id.iv_comment_avatar);

                TextView upCount = (TextView) commentChildView.findViewById(R.id.item_common_num_count);

                TextView tvParentName = (TextView) commentChildView.findViewById(R.id.item_common_reply_parent_name);
                TextView tvParentContent = (TextView) commentChildView.findViewById(R.id.item_common_reply_parent_content);
                time.setText(String.valueOf(item.getCommentTime()));
                // An empty user name shows the anonymous label instead.
                name.setText(TextUtils.isEmpty(item.getUserName()) ? "\u533f\u540d\u7528\u6237" : item.getUserName());
                content.setText(String.valueOf(item.getCommentContent()));
                upCount.setText(String.valueOf(item.getUpCount()));

                // The quoted parent block appears only when the comment has parent content, and
                // its name falls back to the anonymous label.
                if (!TextUtils.isEmpty(item.getParentContent())) {
                    commentChildView.findViewById(R.id.ll_comment_parent).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getParentuserName())) {
                        tvParentName.setText(item.getParentuserName() + ":");
                    } else {
                        tvParentName.setText("\u533f\u540d\u7528\u6237:");
                    }
                    tvParentContent.setText(item.getParentContent());
                } else {
                    commentChildView.findViewById(R.id.ll_comment_parent).setVisibility(View.GONE);
                }

                upCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        clickEventStatistical("upCount");
                        // A guest is sent to login first, with isJumpToLogin set so onResume
                        // reloads the account.
                        if (mAccount == null) {
                            showToast("\u8bf7\u5148\u767b\u5f55!");
                            Intent intent = new Intent(NewsDetailActivity.this, com.welmenia.goldpanda.activities.LoginActivity.class);
                            intent.putExtra("IS_JUST_LOGIN", true);
                            isJumpToLogin = true;
                            startActivity(intent);
                        } else {
                            RequestParams params = new RequestParams("http://api.example:2115/rest/");
                            params.addBodyParameter("method", "addCommentsVote");
                            params.addBodyParameter("token", mAccount.getToken());
                            params.addBodyParameter("userId", mAccount == null ? "" : String.valueOf(mAccount.getUserId()));
                            params.addBodyParameter("commentid", item.getCommentId());

                            Log.e("post", "URI:" + params.getUri());

                            x.http().post(params,
                                    new CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            BaseResponseEntity re;
                                            try {
                                                re = JSON.parseObject(result, BaseResponseEntity.class);
                                                LogUtil.e("result", result);
                                            } catch (Exception e) {
                                                showToast("\u64cd\u4f5c\u5931\u8d25");
                                                return;
                                            }

                                            if ("ok".equalsIgnoreCase(re.getRs())) {
                                                showToast("\u64cd\u4f5c\u6210\u529f");
                                                // The count shown on the tapped view is parsed and
                                                // incremented by one, for example "12" becomes "13";
                                                // nothing else is reloaded.
                                                if (v != null && v instanceof TextView) {
                                                    TextView tvCount = (TextView) v;
                                                    String countStr = tvCount.getText().toString();
                                                    int count = Integer.parseInt(countStr);
                                                    tvCount.setText(String.valueOf(++count));
                                                }
                                            } else {
                                                if (TextUtils.isEmpty(re.getRsMgs())) {
                                                    showToast("\u64cd\u4f5c\u5931\u8d25");
                                                } else {
                                                    showToast(String.valueOf(re.getRsMgs()));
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

                                        }
                                    });
                        }
                    }
                });

                ImageLoader.getInstance().displayImage(item.getUserAvatar(),
                        ivAvatar, PandaBaseBuilder.displayImageOptions);

                llCommentList.addView(commentChildView);
            }
        }
    }

    /**
     * Builds one row for each related item except the last, for example four items give three
     * rows. A row opens this screen again with the item's address, and CLEAR_TOP closes what sits
     * above an existing instance. Images load only when NetworkUtil.showPic allows it.
     */
    protected void setRelateNewsAdapter(ArrayList<ReleateNewsItem> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > 1) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.ll_relate);
            if (layout != null) {
                layout.removeAllViews();
            }
            for (int i = 0; i < list.size() - 1; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_common_relevant_news, null);
                TextView title = (TextView) view.findViewById(R.id.tv_relate_item_title);
                TextView countView = (TextView) view.findViewById(R.id.tv_relate_item_count);
                ImageView ivPic = (ImageView) view.findViewById(R.id.iv_relate_item);

                final ReleateNewsItem item = list.get(i);
                title.setText(item.getTitle());

                if (NetworkUtil.showPic(NewsDetailActivity.this)) {
                    ImageLoader.getInstance().displayImage(item.getNewsImage(),
                            ivPic, PandaBaseBuilder.displayImageOptions);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
                        intent.putExtra("NEWS_JSON_URL", item.getUrl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

                layout.addView(view);
            }
        }
    }

    /**
     * Sets a list's height to the sum of its items' measured heights plus the dividers between
     * them, for example three items of 100 px with 2 px dividers give 304 px. Each item is
     * measured with unspecified specs, so its natural size is used.
     */
    public void setListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {

            int totalHeight = 0;

            int len = listAdapter.getCount();

            // sum up the measured heights of all items
            for (int i = 0; i < len; i++) {

                View listItem = listAdapter.getView(i, null, listView);

                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

            listView.setLayoutParams(params);

        }

    }

    @Override
    protected void onDestroy() {
        if (isExit || isFinishing()) {
            PandaApplication.setMyData(null);
        } else {
            PandaApplication.setMyData(myData);
        }

        if (audioTask != null) {
            audioTask.cancel();
            audioTask = null;
        }
        if (audioTimer != null) {
            audioTimer.cancel();
            audioTimer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
            mVideoView.release(false);
        }
        super.onDestroy();
    }

    /**
     * The audio play button that was tapped last.
     */
    private ImageView currentAudioView;


    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return myData;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPortrait = !isPortrait;
            isExit = true;
            super.onBackPressed();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Set when the user leaves through a tab or the back key; onDestroy then discards MyData
     * instead of keeping it.
     */
    private boolean isExit = false;

    /**
     * Builds the pull-to-refresh header above the scroll view, hidden by a negative top padding
     * equal to its height. A touch listener moves it as the finger pulls: past the top edge it
     * flips the arrow and a release starts getNewsDetail, a shorter pull snaps back. The two 200
     * ms rotations turn the arrow around its center and keep the end angle.
     */
    private void initScrollHeader() {

        globleLayout = (LinearLayout) findViewById(R.id.globleLayout);


        srcollView = (ScrollView) globleLayout.findViewById(R.id.sl_main);

        inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        header = (LinearLayout) inflater.inflate(R.layout.scroll_header, null);
        // The header is not laid out yet, so it is measured by hand to learn the height it must be
        // hidden by.
        measureView(header);
        headerHeight = header.getMeasuredHeight();

        // hide the header above the top edge
        lastHeaderPadding = -1 * headerHeight;
        header.setPadding(0, lastHeaderPadding, 0, 0);
        header.invalidate();
        globleLayout.addView(header, 0);
        headProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
        arrowImg = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        arrowImg.setMinimumHeight(50);
        arrowImg.setMinimumWidth(50);
        tipsTxt = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        lastUpdateTxt = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
        tipsAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        tipsAnimation.setInterpolator(new LinearInterpolator());
        tipsAnimation.setDuration(200);
        tipsAnimation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

        srcollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start point includes one and a half times the current scroll, for
                        // example y 300 with scroll 0 gives 300 and with scroll 100 gives 450, so
                        // a pull that starts while scrolled has farther to go.
                        beginY = (int) ((int) event.getY() + srcollView.getScrollY() * 1.5);
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, a short pull collapses the header, a long pull switches to
                        // refreshing and reloads the article, and a release while idle or
                        // refreshing changes nothing.
                        if (headerState != REFRESHING) {
                            switch (headerState) {
                                case DONE:
                                    break;
                                case PULL_To_REFRESH:
                                    headerState = DONE;
                                    lastHeaderPadding = -1 * headerHeight;
                                    header.setPadding(0, lastHeaderPadding, 0, 0);
                                    changeHeaderViewByState();
                                    break;
                                case RELEASE_To_REFRESH:
                                    isBack = false;
                                    headerState = REFRESHING;
                                    changeHeaderViewByState();
                                    getNewsDetail();
                                    break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // only pull the header when at the top or already pulled, and not while refreshing
                        if ((srcollView.getScrollY() == 0 || lastHeaderPadding > (-1 * headerHeight)) && headerState != REFRESHING) {
                            // Half the finger travel becomes padding. With a 120 px header, 300 px
                            // of travel gives 150, padding 30 and release-to-refresh; 200 px gives
                            // 100, padding -20 and pull-to-refresh. Moves upward are ignored.
                            int interval = (int) (event.getY() - beginY);
                            if (interval > 0) {
                                interval = interval / 2;
                                lastHeaderPadding = -1 * headerHeight + interval;
                                header.setPadding(0, lastHeaderPadding, 0, 0);

                                if (lastHeaderPadding > 0) {
                                    headerState = RELEASE_To_REFRESH;
                                    // isBack makes the flip animation start once on crossing the
                                    // edge instead of on every move.
                                    if (isBack == false) {
                                        isBack = true;
                                        changeHeaderViewByState();
                                    }
                                } else {
                                    headerState = PULL_To_REFRESH;
                                    changeHeaderViewByState();
                                }

                            }

                        }
                        break;
                }

                // consume the event while the header is visible and not refreshing
                if (lastHeaderPadding > (-1 * headerHeight) && headerState != REFRESHING) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && srcollView != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                beginY = (int) ((int) ev.getY() + srcollView.getScrollY() * 1.5);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Measures the view before it is laid out.
     *
     * @param childView
     */
    private void measureView(View childView) {
        ViewGroup.LayoutParams p = childView.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        childView.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Updates the header for the current state. Release-to-refresh flips the arrow;
     * pull-to-refresh turns it back if it was flipped. Refreshing shows the header fully with a
     * spinner instead of the arrow, and idle hides the header with its negative padding again.
     */
    private void changeHeaderViewByState() {
        switch (headerState) {
            case RELEASE_To_REFRESH:
                arrowImg.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                tipsTxt.setVisibility(View.VISIBLE);
                lastUpdateTxt.setVisibility(View.VISIBLE);

                arrowImg.clearAnimation();
                arrowImg.startAnimation(tipsAnimation);

                tipsTxt.setText("\u677e\u5f00\u5237\u65b0");
                break;
            case PULL_To_REFRESH:
                if (isBack) {
                    isBack = false;
                    arrowImg.startAnimation(reverseAnimation);
                    tipsTxt.setText("\u4e0b\u62c9\u5237\u65b0");
                }
                tipsTxt.setText("\u4e0b\u62c9\u5237\u65b0");
                break;
            case REFRESHING:
                lastHeaderPadding = 0;
                header.setPadding(0, lastHeaderPadding, 0, 0);
                header.invalidate();

                headProgress.setVisibility(View.VISIBLE);
                arrowImg.clearAnimation();
                arrowImg.setVisibility(View.INVISIBLE);
                tipsTxt.setText("\u6b63\u5728\u5237\u65b0...");
                lastUpdateTxt.setVisibility(View.VISIBLE);
                break;
            case DONE:
                lastHeaderPadding = -1 * headerHeight;
                header.setPadding(0, lastHeaderPadding, 0, 0);
                header.invalidate();

                headProgress.setVisibility(View.GONE);
                arrowImg.clearAnimation();
                arrowImg.setVisibility(View.VISIBLE);
                tipsTxt.setText("\u4e0b\u62c9\u5237\u65b0");
                lastUpdateTxt.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called when a refresh has finished; hides the header again.
     */
    public void onRefreshComplete() {
        headerState = DONE;
        lastUpdateTxt.setText("\u6700\u8fd1\u66f4\u65b0:" + new Date().toLocaleString());
        changeHeaderViewByState();
    }

    /**
     * Reads the status bar height through reflection on the platform's internal dimension class.
     * It returns -1 when any step fails; callers subtract the result directly, so -1 moves
     * positions down by one pixel.
     */
    public int getStatusHeight() {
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

    private int getNavigationBarHeight() {
        Resources resources = getResources();
        // getIdentifier returns 0 when the resource is missing, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Navi height:" + height);
        return height;
    }

    /**
     * Removes the full-screen flag through the window attributes and clears FLAG_LAYOUT_NO_LIMITS,
     * restoring the status bar after landscape playback.
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Image load callback that resizes the loaded picture to the content width while keeping its
     * aspect ratio.
     */
    public class CustomBitmapLoadCallBack
            extends PandaBitmapLoadCallbackAdapter {

        private final View view;

        private final ImageView imageView;

        public CustomBitmapLoadCallBack(View view) {
            this.view = view;
            imageView = (ImageView) this.view.findViewById(R.id.news_detail_content_img);
        }

        // scales the image to the content width, keeping its aspect ratio
        @Override
        public void onSuccess(Drawable result) {
            // The content width is the screen width minus two gap_normal margins. For example a
            // 1080 px screen with 16 px gaps gives 1048 px, and a 500 by 250 image becomes 1048 by
            // 524. An intrinsic width of 0 makes the integer division throw.
            int width = result.getIntrinsicWidth();
            int height = result.getIntrinsicHeight();
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();

            int maxWidth = (int) (ScreenUtils.getScreenWidth(
                    NewsDetailActivity.this) - getResources().getDimension(
                    R.dimen.gap_normal) * 2);
            lp.width = maxWidth;
            lp.height = maxWidth * height / width;
            imageView.setLayoutParams(lp);
        }
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour on. For example 3725000 ms gives
     * 3725 s, minute 62, hour 1, second 5, then minute 2, printed as "01:02:05"; 65000 ms gives
     * "01:05".
     */
    public String ShowTime(int time) {

        time /= 1000;

        int minute = time / 60;

        int hour = minute / 60;

        int second = time % 60;

        minute %= 60;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);

    }
    /**
     * Opens the image pager at this picture. The constructor appends the picture's address to
     * picUrls, so the pager receives every image of the page in order along with this picture's
     * index.
     */
    private class PicOnClickListener implements View.OnClickListener {

        private int position;

        public PicOnClickListener(String url, int position) {
            this.position = position;
            picUrls.add(url);
        }


        @Override
        public void onClick(View v) {


            // The current list is copied into an array at tap time, so images added after this
            // listener was created are included.
            String[] imgs = new String[picUrls.size()];

            int c = 0;
            for (String s: picUrls) {
                imgs[c] = s;
                c++;
            }

            // The video is paused and hidden before the pager opens; onResume shows it again.
            stopVideoView();
            Intent intent = new Intent(NewsDetailActivity.this,
                    ImagePagerActivity.class);

            intent.putExtra("com.welmenia.goldpanda.IMAGES", imgs);
            intent.putExtra("com.welmenia.goldpanda.IMAGE_POSITION", position);
            intent.putExtra("com.welmenia.goldpanda.IMAGE_NETWORK", true);
            intent.setAction("IMAGE_DISPLAY");
            startActivity(intent);
            clickEventStatistical("picOnClick");
        }
    }

}
