/*
 * Shows an article as a web page inside a scroll view and lays a native video player over it. The
 * page calls play_video through the "uapp" JavaScript bridge with a video address and box; the box
 * is scaled by the page zoom and stored, and updateVideo then either places the player over that
 * box, shifted by the current scroll, or pins it across the top once the box has scrolled above
 * the view. Scrolling, drags on the player, the close button, full-screen changes and playback
 * completion all read and write these shared position fields and the mVideoPopuped flag. Ads,
 * comments and recommendations load only after the page has finished loading.
 */
package com.welmenia.goldpanda.basemedia.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.ArticleMediaItem;
import com.welmenia.goldpanda.view.ObservableScrollView;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.view.VVideoPlayer;

/**
 * 内容详情的展示
 */

public class ArticleDetailActivity extends BaseMediaDetailActivity{


    private WebView mWebView;

    private String mUrl;

    // 弹出播放器
    private VVideoPlayer mPopPlayer;

    // 关闭弹出播放器
    private ImageView mVideoClose;

    // 全屏模式
    private boolean mIsFullScreen = false;

    private Point mScreenSize; // 屏幕尺寸
    private int mVideoRegionHeight; //横屏显示视频区域的高

    // 滚动位置
    private int mScrollY = 0;

    // 最小化时的坐标
    private int mVideoX = 0;
    /**
     * Player box in scaled page pixels, written by play_video; mVideoY also serves as the scroll
     * threshold past which the player is pinned to the top.
     */
    private int mVideoY = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    // 网页缩放比例
    private float mWebScale;

    // 视频的网址
    private String mVideoUrl = "";

    // 是否弹出播放器
    private boolean mVideoPopuped = false;

    private View mTitle;

    private View mComment;

    private ObservableScrollView scrollview;


    /**
     * Returns true so the base class does not load ads, comments and recommendations at once;
     * onPageFinished loads them here instead.
     */
    @Override
    public boolean initView(BaseMediaItem baseMediaItem) {

        setTitle("");
        setDetailContentView(R.layout.layout_media_content_web);

        mTitle = this.findViewById(R.id.toolbar);
        mComment = this.findViewById(R.id.media_detail_ci_comment);

        mWebView = (WebView) this.findViewById(R.id.media_content_web_view);
        scrollview = (ObservableScrollView) findViewById(R.id.media_detail_sv_content);

        // 播放器以及按钮
        mPopPlayer = (VVideoPlayer) this.findViewById(R.id.media_detail_pop_video_player);
        mVideoClose = (ImageView) this.findViewById(R.id.media_detail_pop_close);

        // 在未弹出的播放器上拖动时同步滚动页面
        mPopPlayer.setmContainerOnTouchListener(new View.OnTouchListener() {

            // Drag state: mPosY is where the finger went down, and each move measures its offset
            // from that point, not from the previous move.
            int mPosX;
            int mPosY;
            int mCurPosX;
            int mCurPosY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!mIsFullScreen) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mPosX = (int) event.getX();
                            mPosY = (int) event.getY();
                            break;

                        case MotionEvent.ACTION_UP:
                            break;

                        case MotionEvent.ACTION_MOVE:
                            mCurPosX = (int) event.getX();
                            mCurPosY = (int) event.getY();

                            int change = mCurPosY - mPosY;

                            if (!mVideoPopuped) {
                                // Scrolls the page against the finger's travel from the down
                                // point: with mScrollY 300 and a 40 px downward drag, change is 40
                                // and the page scrolls to 260. This only happens while the player
                                // sits inline; a pinned player does not drive the scroll.
                                scrollview.scrollTo(0, mScrollY - change);
                            }
                            break;
                    }

                }
                // Returning false leaves the event unconsumed, so the player's own controls still
                // receive the touch.
                return false; // 这里的return会影响点击按钮事件触发的问题
            }
        });

        if (baseMediaItem instanceof ArticleMediaItem) {
            ArticleMediaItem articleMediaItem = (ArticleMediaItem) baseMediaItem;
            mUrl = articleMediaItem.getUrl();
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            // onPageFinished fires for each page load in this WebView, including links followed
            // later, so the extra content is requested again each time.
            @Override
            public void onPageFinished(WebView view, String url) {
                loadAdditionInfo();
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {

                super.onScaleChanged(view, oldScale, newScale); // 获取当前网页视图的缩放比例
                // mWebScale stays 0 until the first scale change, and play_video treats 0 as no
                // scaling.
                mWebScale = newScale;

            }

        });


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 17) {
            // Lets page media start without a tap; the setter needs API level 17 or later, hence
            // the version check.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        String sUserAgent = webSettings.getUserAgentString();
        // Appends a marker to the default user agent, which the page's server or scripts can read
        // to see requests come from this app.
        sUserAgent = sUserAgent + ";teltezo_newmedia";
        webSettings.setUserAgentString(sUserAgent);


        // Exposes JSInterface to page scripts as window.uapp; the WebView calls its methods on a
        // background thread, not the UI thread.
        mWebView.addJavascriptInterface(new JSInterface(), "uapp");
        // mUrl is set only when the item is an ArticleMediaItem; for any other item it is still
        // null here.
        mWebView.loadUrl(mUrl);


        mScreenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(mScreenSize);
        // Pinned player height is 9/16 of the shorter screen side: a 1080x1920 screen gives 1080 *
        // 9 / 16 = 607.5, truncated to 607.
        mVideoRegionHeight = (int) (Math.min(mScreenSize.x, mScreenSize.y)  * 9.0f / 16.0f);


        // 滚动时更新播放器的位置
        scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                // The scroll must be stored before updateVideo, which reads mScrollY to place or
                // pin the player.
                mScrollY = y;
                updateVideo();
            }
        });

        // 关闭弹出播放器的按钮
        mVideoClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops the page's own video through its stop_video script, then the native
                // player; clearing mVideoUrl makes updateVideo skip repositioning until the page
                // calls play_video again.
                mWebView.loadUrl("javascript:stop_video()"); // 执行的js的函数
                mPopPlayer.stopPlayback();
                mVideoUrl = null;
                mPopPlayer.setVisibility(View.INVISIBLE);
                mVideoClose.setVisibility(View.INVISIBLE);
            }

        });

        mPopPlayer.setOnFullScreenListener(new VVideoPlayer.OnFullScreenListener() {

            @Override
            public void onEnter() {
                enterFullScreen(false);
            }

            @Override
            public void onExit() {
                exitFullScreen(false);
            }

        });

        mPopPlayer.setOnStatusChange(new VVideoPlayer.OnStatusChange() {
            @Override
            public void onComplete() {
                // Leaves full screen first so the toolbar, comment bar and portrait orientation
                // come back before the player is hidden.
                if (mIsFullScreen) {
                    exitFullScreen(false);
                }
                mWebView.loadUrl("javascript:stop_video()"); // 执行的js的函数
                mVideoUrl = null;
                mPopPlayer.setVisibility(View.INVISIBLE);
                mVideoClose.setVisibility(View.INVISIBLE);
            }

        });


        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPopPlayer != null) {
            mPopPlayer.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPopPlayer != null) {
            mPopPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mWebView != null) {
                // Child views are removed before destroy, and the field is nulled so the null
                // check above guards against a second pass.
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
            if (mPopPlayer != null) {
                mPopPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's history first and finishes only when no earlier page is left;
        // the toolbar home button takes the same path.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
    // 更新视频的位置
    private void updateVideo() {
        // A null or empty mVideoUrl (no video yet, or closed) leaves the player where it is.
        if(!TextUtils.isEmpty(mVideoUrl)) {

            // Once the scroll passes the box's top, the player is pinned at the top at full width
            // and 16:9 height. The layout is rewritten only when mVideoPopuped was already true,
            // so on the first crossing just the close button and flag change, and the next scroll
            // event applies the pinned size.
            if (mScrollY > mVideoY) {
                if (mVideoPopuped) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPopPlayer
                            .getLayoutParams();
                    lp.width = mScreenSize.x;
                    lp.height = mVideoRegionHeight;
                    lp.setMargins(0, 0, 0, 0);
                    mPopPlayer.setLayoutParams(lp);
                    mPopPlayer.requestLayout();
                }

                mVideoClose.setVisibility(View.VISIBLE);

                mVideoPopuped = true;
            } else {

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPopPlayer
                        .getLayoutParams();
                lp.width = mVideoWidth;
                lp.height = mVideoHeight;
                // Inline placement follows the page: a box at mVideoY 500 with mScrollY 200 gets a
                // top margin of 300.
                lp.setMargins(mVideoX, mVideoY - mScrollY, 0, 0);
                mPopPlayer.setLayoutParams(lp);
                mPopPlayer.requestLayout();

                mVideoClose.setVisibility(View.INVISIBLE);

                mVideoPopuped = false;
            }
        }

    }

    // 进入全屏播放的模式
    private void enterFullScreen(boolean isSensor) {

        // Full screen fills the parent with the player, hides the toolbar and comment bar, swaps
        // the forced non-full-screen window flag for the full-screen one and locks landscape.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPopPlayer
                .getLayoutParams();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.setMargins(0, 0, 0, 0);
        mPopPlayer.setLayoutParams(lp);

        mTitle.setVisibility(View.GONE);
        mComment.setVisibility(View.GONE);
        mVideoClose.setVisibility(View.INVISIBLE);

        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mIsFullScreen = true;
    }

    // 退出全屏
    private void exitFullScreen(boolean isSensor) {

        // Restores whichever inline or pinned layout updateVideo would choose for the current
        // scroll, since the scroll may have changed relative to the box while in full screen.
        if (mScrollY > mVideoY) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPopPlayer
                    .getLayoutParams();
            lp.width = mScreenSize.x;
            lp.height = mVideoRegionHeight;
            lp.setMargins(0, 0, 0, 0);
            mPopPlayer.setLayoutParams(lp);
            mPopPlayer.requestLayout();

            mVideoClose.setVisibility(View.VISIBLE);

            mVideoPopuped = true;
        } else {

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPopPlayer
                    .getLayoutParams();
            lp.width = mVideoWidth;
            lp.height = mVideoHeight;
            lp.setMargins(mVideoX, mVideoY - mScrollY, 0, 0);
            mPopPlayer.setLayoutParams(lp);
            mPopPlayer.requestLayout();

            mVideoClose.setVisibility(View.INVISIBLE);

            mVideoPopuped = false;
        }

        mTitle.setVisibility(View.VISIBLE);
        mComment.setVisibility(View.VISIBLE);

        scrollview.setEnabled(true);


        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Orientation is locked to portrait rather than handed back to the sensor.
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mIsFullScreen = false;
    }



    // 供html5访问的接口
    public class JSInterface {

        @JavascriptInterface
        public void play_video(String url, int x, int y, int width, int height) {
            mVideoUrl = url;

            // A near-zero scale means no zoom has been reported yet, so the page values are used
            // as given.
            if (Math.abs(mWebScale) < 0.0001f) {
                mVideoX = y;
                mVideoY = x;
                mVideoWidth = width;
                mVideoHeight = height;
            } else {
                mVideoX = (int) (y * mWebScale);
                mVideoY = (int) (x * mWebScale);
                mVideoWidth = (int) (width * mWebScale);
                mVideoHeight = (int) (height * mWebScale);
            }

            // Views may only be changed on the UI thread, so layout and playback are posted there;
            // updateVideo runs first so the player is sized before it is shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateVideo();

                    mPopPlayer.setVisibility(View.VISIBLE);
                    mPopPlayer.setVideoURI(mVideoUrl);

                }
            });
        }

        @JavascriptInterface
        public void stop_video() {

        }


    }

}
