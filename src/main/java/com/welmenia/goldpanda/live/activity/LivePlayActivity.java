/*
 * Shows one live broadcast: it takes a LiveBean from the intent, fetches its LiveDetailBean, and
 * from that detail picks what the video region plays and fills the ad, viewer count, like count,
 * favorite icon and tab pager. An ordinary VVideoPlayer and a VrVideoPlayer share one container,
 * and each play method tears down the other before creating its own. Full screen is driven both by
 * the players' own buttons and by an orientation sensor listener, which coordinate through
 * mIsLandscape and mAutoRotate. Viewing is reported on create and destroy through a scan id.
 */
package com.welmenia.goldpanda.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.APPInit;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.base.ExConstant;
import com.welmenia.goldpanda.bean.LikeBean;
import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.bean.LiveChatMsgBean;
import com.welmenia.goldpanda.bean.LiveDetailBean;
import com.welmenia.goldpanda.bean.LiveDetailTabBean;
import com.welmenia.goldpanda.bean.LiveTabVideoBean;
import com.welmenia.goldpanda.live.fragment.TabAnchorFragment;
import com.welmenia.goldpanda.live.fragment.TabArticleFragment;
import com.welmenia.goldpanda.live.fragment.TabChatFragment;
import com.welmenia.goldpanda.live.fragment.TabVideoFragment;
import com.welmenia.goldpanda.main.activity.WebViewActivity;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.net.APIUserClient;
import com.welmenia.goldpanda.net.ApiBehaviorClient;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.welmenia.goldpanda.personal.activity.UserLoginActivity;
import com.welmenia.goldpanda.view.commentinput.CommentInputDialog;
import com.welmenia.goldpanda.view.sharedialog.ShareDialog;
import com.tb.emoji.EmojiUtil;
import com.teltezo.baselibrary.adapter.KTabPagerAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.helper.KTabPagerHelper;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.view.VVideoPlayer;
import com.teltezo.baselibrary.view.VrVideoPlayer;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播播放界面
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener
{

    private View mBtnBack;
    private TextView mTvPerson;
    private View mPlayerLayout;
    private ImageView mIvAd;
    private View mAdLine;
    private ImageView mIvPervue;

    private View mInputView;
    private TextView mTvComment;
    private TextView mBtnLike;
    private ImageView mBtnFavorite;
    private ImageView mBtnShare;
    private View mBtnBackLive;

    /**
     * Read from the intent in onCreate; its id keys the detail request, the view reports, likes
     * and comments.
     */
    private LiveBean mLiveBean;
    /**
     * Null until getLiveInfo succeeds; initVideo, the share click and doLike all check for null
     * before reading it.
     */
    private LiveDetailBean mLiveDetailBean;
    /**
     * Filled from the detail's tabs in their server order, so a TabLayout position also indexes
     * mLiveDetailBean.getTabs().
     */
    private List<KTab> mTabs = new ArrayList<>();
    private KTabPagerAdapter mKTabPagerAdapter;
    private KTabPagerHelper mTabPagerHelper;

    /**
     * Id returned by reportIn and passed to reportOut, linking the enter and leave reports of one
     * viewing; null until reportIn succeeds.
     */
    private String mScanId;

    /**
     * Once a video has started, only one of mPlayer and mVrPlayer is non-null, because each play
     * method removes and nulls the other.
     */
    private VVideoPlayer mPlayer;
    private VrVideoPlayer mVrPlayer;
    private RelativeLayout mRlPlayerLayout;
    /**
     * True while a clip chosen from a tab plays instead of the broadcast's own video; initVideo
     * resets it, and updateMenuMyTable reads it to show the back-to-live button.
     */
    private boolean mPlayOtherVideo = false;

    private CommentInputDialog mCommentDialog;

    /**
     * Portrait height of the video region, computed once in onCreate and restored by
     * exitFullScreen.
     */
    private int mVideoRegionHeight;

    public static void show(Context context, LiveBean bean)
    {
        Intent intent = new Intent(context.getApplicationContext(), LivePlayActivity.class);
        // Started from the application context, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // onCreate reads this extra back with getSerializableExtra and casts it, so the key must
        // match "live_bean" there.
        intent.putExtra("live_bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        // May be null if the extra is missing; loadLiveInfo then skips the request.
        mLiveBean = (LiveBean) getIntent().getSerializableExtra("live_bean");

        mBtnBack = findViewById(R.id.live_play_btn_back);
        mBtnBack.setOnClickListener(this);
        mTvPerson = (TextView) findViewById(R.id.live_play_tv_join_num);
        mPlayerLayout = findViewById(R.id.live_play_layout);
        mRlPlayerLayout = (RelativeLayout) findViewById(R.id.live_player_layout);
        mIvAd = (ImageView) findViewById(R.id.live_play_iv_ad);
        mAdLine = findViewById(R.id.live_play_iv_ad_line);
        mIvPervue = (ImageView) findViewById(R.id.live_play_iv_prevue);

        mInputView = findViewById(R.id.live_play_comment_input);
        mTvComment = (TextView) findViewById(R.id.live_play_tv_comment);
        mTvComment.setOnClickListener(this);
        mBtnLike = (TextView) findViewById(R.id.live_play_like_count);
        mBtnLike.setOnClickListener(this);
        mBtnFavorite = (ImageView) findViewById(R.id.live_play_favorite);
        mBtnFavorite.setOnClickListener(this);
        mBtnShare = (ImageView) findViewById(R.id.live_play_iv_share);
        mBtnShare.setOnClickListener(this);
        mBtnBackLive = findViewById(R.id.live_play_btn_back_to_live);
        mBtnBackLive.setOnClickListener(this);


        // The shorter display side is used below so the sizes come out the same whichever way the
        // device is held at launch.
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);

        ViewGroup.LayoutParams lp = mPlayerLayout.getLayoutParams();
        // A 16:9 box across the short side; on a 1080 by 1920 screen this is 1080 * 9 / 16 =
        // 607.5, truncated to 607 pixels.
        mVideoRegionHeight = (int)(Math.min(p.x, p.y) * 9f / 16f);
        lp.height = mVideoRegionHeight;
        mPlayerLayout.setLayoutParams(lp);

        lp = mIvAd.getLayoutParams();
        // The ad banner keeps a 764:120 ratio; with a 1080 pixel short side it is 1080 * 120 /
        // 764, about 169.6, cast down to 169.
        lp.height = (int)(Math.min(p.x, p.y) * 120f / 764f);
        mIvAd.setLayoutParams(lp);


        // The default image stays until initVideo replaces it with a prevue image or hides it once
        // detail arrives.
        mIvPervue.setVisibility(View.VISIBLE);
        mIvPervue.setImageResource(R.mipmap.icon_defailt_big);


        // If the activity starts already in landscape, it opens straight into full screen;
        // portrait needs nothing extra.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            enterFullScreen(true);
        }
        else if(orientation == Configuration.ORIENTATION_PORTRAIT){
        }

        // The detail request and the enter report are both started here; playback and tabs wait
        // for the detail response.
        loadLiveInfo();
        reportIn();


        // Sensor angles are degrees clockwise from upright; the unknown value -1, reported when
        // the device lies flat, falls in neither range below and is ignored.
        mOrientationEventListener = new OrientationEventListener(this)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                // && binds tighter than ||, so this is 0 to 30 or 330 and up, a band of about 30
                // degrees either side of upright portrait.
                if(orientation >= 0 && orientation <= 30 || orientation >= 330)
                {
                    if (mIsLandscape)
                    {
                        // mAutoRotate is false right after the user toggled full screen by button,
                        // so the sensor cannot immediately undo that choice.
                        if(mAutoRotate)
                        {
                            exitFullScreen(true);
                            mIsLandscape = false;
                        }
                    }
                    else
                    {
                        // State and posture agree, so sensor control is re-armed. Example: after
                        // tapping exit full screen while held sideways, turning sideways does
                        // nothing until the phone has been upright once; later turns then enter
                        // full screen again.
                        mAutoRotate = true;
                    }
                }
                else if(orientation >= 230 && orientation <= 310)
                {
                    if (!mIsLandscape)
                    {
                        if(mAutoRotate)
                        {
                            enterFullScreen(true);
                            mIsLandscape = true;
                        }
                    }
                    else
                    {
                        // Same re-arming as in the portrait branch, for the landscape case.
                        mAutoRotate = true;
                    }
                }
            }
        };
        // Disabled and dropped in onDestroy.
        mOrientationEventListener.enable();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onPause stopped the ordinary player's playback, so resume here is what restarts it.
        if(mPlayer != null)
            mPlayer.resume();
        if(mVrPlayer != null)
            mVrPlayer.resume();
    }

    @Override
    protected void onPause()
    {
        if(mPlayer != null)
        {
            // The ordinary player is both paused and stopped, while the VR player is only paused.
            mPlayer.pause();
            mPlayer.stopPlayback();
        }
        if(mVrPlayer != null)
            mVrPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // The ordinary player is only dereferenced here; its playback was already stopped in
        // onPause.
        if(mPlayer != null)
            mPlayer = null;

        if(mVrPlayer != null)
        {
            mVrPlayer.stopPlayback();
            mVrPlayer = null;
        }
        // Sends the leave report with the scan id saved by reportIn.
        reportOut();

        mOrientationEventListener.disable();
        mOrientationEventListener = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // The system back key takes the same path as the on-screen back button, so a player gets
        // the first chance to consume it.
        onClick(mBtnBack);
    }

    /**
     * Builds one tab per LiveDetailTabBean and does nothing if the detail or its tab list is
     * missing or empty; called once from the detail success callback.
     */
    private void initTabLayout()
    {
        if(mLiveDetailBean != null && mLiveDetailBean.getTabs() != null && mLiveDetailBean.getTabs().size() > 0)
        {
            for(LiveDetailTabBean tabBean : mLiveDetailBean.getTabs())
            {
                KTab tab = new KTab();
                tab.setName(tabBean.getTab_name());
                // The bean is kept on the tab so getItem can pick a fragment by its type.
                tab.setObject(tabBean);
                mTabs.add(tab);
            }

            mKTabPagerAdapter = new KTabPagerAdapter(getSupportFragmentManager(), this, mTabs,
                    new KTabPagerHelper.TabPagerOperation()
            {
                @Override
                public Fragment getItem(KTab tab, int position)
                {
                    LiveDetailTabBean bean = (LiveDetailTabBean) tab.getObject();
                    if(bean.getTab_type().equals("zhuboting"))
                    {
                        return TabAnchorFragment.newInstance(mLiveDetailBean.getId());
                    }
                    if(bean.getTab_type().equals("liaotianshi"))
                    {
                        return TabChatFragment.newInstance(mLiveDetailBean.getId());
                    }
                    if(bean.getTab_type().equals("article"))
                    {
                        return TabArticleFragment.newInstance(bean.getId());
                    }
                    if(bean.getTab_type().equals("video"))
                    {
                        return TabVideoFragment.newInstance(bean.getId());
                    }
                    return new Fragment();
                }
            });
            // The helper is bound to the window's decor view and given the adapter; its TabLayout
            // then supplies selection events.
            mTabPagerHelper = KTabPagerHelper.with().init(getWindow().getDecorView());
            mTabPagerHelper.setOriginalAdapter(mKTabPagerAdapter);
            mTabPagerHelper.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
            {
                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    // Relies on tab positions matching the order of getTabs(), which holds because
                    // mTabs was built in that order.
                    LiveDetailTabBean bean = mLiveDetailBean.getTabs().get(tab.getPosition());
                    updateMenuMyTable(bean);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab)
                {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab)
                {

                }
            });
            // The listener is not called for the first tab shown at start, so the bottom bar is
            // set for it explicitly.
            updateMenuMyTable(mLiveDetailBean.getTabs().get(0));
        }
    }

    /**
     * The comment input shows only on the chat tab, and the back-to-live button only on the video
     * tab while another clip plays. Example: on the video tab after a clip started, the input is
     * gone and the button shows; switching to chat hides the button.
     */
    private void updateMenuMyTable(LiveDetailTabBean bean)
    {
        if(bean.getTab_type().equals("liaotianshi"))
        {
            mInputView.setVisibility(View.VISIBLE);
            mBtnBackLive.setVisibility(View.GONE);
        }
        else if(bean.getTab_type().equals("video") && mPlayOtherVideo)
        {
            mInputView.setVisibility(View.GONE);
            mBtnBackLive.setVisibility(View.VISIBLE);
        }
        else
        {
            mInputView.setVisibility(View.GONE);
            mBtnBackLive.setVisibility(View.GONE);
        }
    }

    private void initVideo()
    {
        // Cleared first because this method always returns to the broadcast's own video, which is
        // also what the back-to-live button relies on.
        mPlayOtherVideo = false;

        if(mLiveDetailBean == null)
        {
            return;
        }
        // Status 0 plays the prevue clip, or shows the prevue image if there is no clip; 1 plays
        // the live stream with isLive true; 2 plays the playback file; any other value starts
        // nothing.
        switch (mLiveDetailBean.getStatus())
        {
            case 0:
                // With neither a prevue clip nor an image, the default image set in onCreate stays
                // visible.
                if(!TextUtils.isEmpty(mLiveDetailBean.getPrevue()))
                {
                    mIvPervue.setVisibility(View.INVISIBLE);
                    playVideo(mLiveDetailBean.getPrevue(), false);
                }
                else if(!TextUtils.isEmpty(mLiveDetailBean.getPrevue_img()))
                {
                    mIvPervue.setVisibility(View.VISIBLE);
                    KPicassoUtils.get().placeImage(mLiveDetailBean.getPrevue_img())
                            .placeholder(R.mipmap.icon_defailt_big)
                            .error(R.mipmap.icon_defailt_big)
                            .into(mIvPervue);
                }
                break;
            case 1:
                mIvPervue.setVisibility(View.GONE);
                // VR broadcasts use the HLS address in the VR player; others use the RTMP address
                // in the ordinary player.
                if(mLiveDetailBean.is_vr() == 1)
                {
                    playVrVideo(mLiveDetailBean.getHls_url(), true);
                }
                else
                {
                    playVideo(mLiveDetailBean.getRtmp_url(), true);
                }

                break;
            case 2:
                mIvPervue.setVisibility(View.GONE);
                playVideo(mLiveDetailBean.getPlayback(), false);
                break;
        }

        // The ad image and its divider are shown or hidden together; the click listener is set
        // only when there is an image, so an ad click can only happen once detail is loaded.
        if(TextUtils.isEmpty(mLiveDetailBean.getApp_ad_img()))
        {
            mIvAd.setVisibility(View.GONE);
            mAdLine.setVisibility(View.GONE);
        }
        else
        {
            mIvAd.setVisibility(View.VISIBLE);
            mAdLine.setVisibility(View.VISIBLE);

            KPicassoUtils.get().placeImage(mLiveDetailBean.getApp_ad_img())
                    .placeholder(R.mipmap.icon_defailt_big)
                    .error(R.mipmap.icon_defailt_big)
                    .into(mIvAd);
            mIvAd.setOnClickListener(this);
        }
        // Counts above 10000 are shown in units of 万 with one decimal: 12345 becomes 1.2345,
        // formatted "1.2万", while exactly 10000 stays "10000".
        DecimalFormat df = new DecimalFormat("#.0");
        mTvPerson.setText(mLiveDetailBean.getView_user_count() > 10000 ?
                df.format(mLiveDetailBean.getView_user_count() / 10000.0) + "万" :
                ("" + mLiveDetailBean.getView_user_count()));
        mBtnLike.setText(mLiveDetailBean.getLike_count() > 10000 ?
                df.format(mLiveDetailBean.getLike_count() / 10000.0) + "万" :
                ("" + mLiveDetailBean.getLike_count()));
        // 1 means favored; any other value shows the off icon.
        mBtnFavorite.setImageResource(mLiveDetailBean.getFavored() == 1 ?
                R.mipmap.icon_favorite_on : R.mipmap.icon_favorite_off);
    }

    /**
     * 加载直播详情
     */
    private void loadLiveInfo()
    {
        if(mLiveBean != null)
        {
            // The detail is stored before initVideo and initTabLayout run, since both read
            // mLiveDetailBean.
            ApiLiveClient.get().getLiveInfo(this, mLiveBean.getId(), new KCallback.KNetCallback<LiveDetailBean>()
            {
                @Override
                public void onSuccess(LiveDetailBean bean)
                {
                    mLiveDetailBean = bean;
                    initVideo();
                    initTabLayout();
                }
            });
        }
    }

    /**
     * 播放视频
     * @param url   播放地址
     * @param isLive    是否是直播
     */
    private void playVideo(String url, boolean isLive)
    {
        // An empty address falls back to ExConstant.URL so the player always gets a URI.
        if(TextUtils.isEmpty(url))
        {
            url = ExConstant.URL;
        }
        // A new ordinary player is created only when none exists; creating it first tears down any
        // VR player and clears the container.
        if(mPlayer == null)
        {
            if(mVrPlayer != null)
            {
                mVrPlayer.pause();
                mVrPlayer.stopPlayback();
                mRlPlayerLayout.removeView(mVrPlayer);
                mVrPlayer = null;
            }
            // Empties the container so the new player is its only child.
            mRlPlayerLayout.removeAllViews();
            mPlayer = new VVideoPlayer(this);
            mPlayer.setPreviewImg(R.mipmap.live_preview);
            mPlayer.setVideoLayout(4, 0f);
            mRlPlayerLayout.addView(mPlayer);
            mPlayer.setKeepScreenOn(true);
            // Full-screen requests from the player's own controls reach the activity with fromOr
            // false, which records the state and pauses sensor control.
            mPlayer.setOnFullScreenListener(new VVideoPlayer.OnFullScreenListener()
            {
                @Override
                public void onEnter()
                {
                    enterFullScreen(false);
                }

                @Override
                public void onExit()
                {
                    exitFullScreen(false);
                }
            });
            // The viewer count is shown and hidden together with the player's controller overlay.
            mPlayer.setOnControllerStatusChange(new VVideoPlayer.OnControllerStatusChange()
            {
                @Override
                public void onShow(boolean visible)
                {
                    mTvPerson.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
        else
        {
            // An existing player is reused: it is stopped if playing and then given the new
            // address below.
            if(mPlayer.isPlaying())
                mPlayer.stopPlayback();
        }
        mPlayer.setIsLive(isLive);
        mPlayer.setVideoURI(url);
        mPlayer.setVisibility(View.VISIBLE);
        // If the screen is already landscape, the new or reused player is switched to its zoomed
        // mode to match the full-screen layout.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            mPlayer.updateZoomStatus(true);
    }

    /**
     * 播放VR视频
     * @param url   播放地址
     * @param isLive    是否是直播
     */
    private void playVrVideo(String url, boolean isLive)
    {
        // Mirrors playVideo for the VR player: an empty address falls back to ExConstant.URL, an
        // ordinary player is torn down before a VR one is created, and an existing VR player is
        // reused.
        if(TextUtils.isEmpty(url))
        {
            url = ExConstant.URL;
        }
        if(mVrPlayer == null)
        {
            if(mPlayer != null)
            {
                mPlayer.stopPlayback();
                mRlPlayerLayout.removeView(mPlayer);
                mPlayer = null;
            }
            mRlPlayerLayout.removeAllViews();
            mVrPlayer = new VrVideoPlayer(this);
            mVrPlayer.setPreviewImg(R.mipmap.live_preview);
            mRlPlayerLayout.addView(mVrPlayer);
            mVrPlayer.setKeepScreenOn(true);
            mVrPlayer.setOnFullScreenListener(new VrVideoPlayer.OnFullScreenListener()
            {
                @Override
                public void onEnter()
                {
                    enterFullScreen(false);
                }

                @Override
                public void onExit()
                {
                    exitFullScreen(false);
                }
            });
            // The VR player takes the ordinary player's controller listener type and drives the
            // viewer count the same way.
            mVrPlayer.setOnControllerStatusChange(new VVideoPlayer.OnControllerStatusChange()
            {
                @Override
                public void onShow(boolean visible)
                {
                    mTvPerson.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
        else
        {
            if(mVrPlayer.isPlaying())
                mVrPlayer.stopPlayback();
        }
        mVrPlayer.setIsLive(isLive);
        mVrPlayer.setVideoURI(url);
        mVrPlayer.setVisibility(View.VISIBLE);
        // Same landscape zoom as in playVideo.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            mVrPlayer.updateZoomStatus(true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.live_play_btn_back:
                // A player's onBack returning true means it consumed the press; the activity
                // finishes only if no player exists or none consumed it.
                if(mPlayer == null || !mPlayer.onBack())
                {
                    if(mVrPlayer == null || !mVrPlayer.onBack())
                        finish();
                }
                break;
            case R.id.live_play_iv_ad:
                // Reachable only after initVideo set this listener, which requires loaded detail.
                WebViewActivity.show(this, mLiveDetailBean.getApp_ad_url(), null);
                break;
            case R.id.live_play_tv_comment:
                showCommentView();
                break;
            case R.id.live_play_like_count:
                doLike();
                break;
            case R.id.live_play_favorite:
                doFavorite();
                break;
            case R.id.live_play_iv_share:
            {
                if(mLiveDetailBean == null)
                    break;
                ShareDialog dlg = new ShareDialog(this, R.style.Custom_share_Dialog);
                // The share targets the broadcast's detail id under the type "live"; nothing
                // happens before detail loads.
                dlg.setPost_id(mLiveDetailBean.getId(), "live");
                dlg.showShare();
                break;
            }
            case R.id.live_play_btn_back_to_live:
                // Stops whichever player is playing; initVideo then replays the broadcast's own
                // video, reusing or swapping the player as its status requires, and clears
                // mPlayOtherVideo.
                if(mVrPlayer != null && mVrPlayer.isPlaying())
                {
                    mVrPlayer.pause();
                    mVrPlayer.stopPlayback();
                }
                if(mPlayer != null && mPlayer.isPlaying())
                {
                    mPlayer.stopPlayback();
                }
                initVideo();
                mBtnBackLive.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the enter report for this broadcast and keeps the returned scan id for reportOut;
     * errors are ignored.
     */
    public void reportIn()
    {
        APIClient.get().reportIn(this, "live", mLiveBean.getId(), new KCallback.KNetCallback<String>()
        {
            @Override
            public void onSuccess(String s)
            {
                mScanId = s;
            }

            @Override
            public void onError(KBaseException e)
            {

            }
        });
    }

    public void reportOn()
    {
        APIClient.get().reportOn(this, mScanId, new KCallback.KNetCallback<Void>()
        {
            @Override
            public void onError(KBaseException e)
            {

            }
        });
    }

    /**
     * Uses the application context because it is called from onDestroy while the activity is
     * finishing; results and errors are ignored.
     */
    private void reportOut()
    {
        APIClient.get().reportOut(getApplicationContext(), mScanId, new KCallback.KNetCallback<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {

            }

            @Override
            public void onError(KBaseException e)
            {

            }
        });
    }

    /**
     * The input dialog is created once and reused on later taps; its listener posts the text as a
     * live comment.
     */
    private void showCommentView()
    {
        if(mCommentDialog == null)
        {
            mCommentDialog = new CommentInputDialog(this, R.style.CommentInputDialog);
            mCommentDialog.setOnInputListener(new CommentInputDialog.OnInputListener()
            {
                @Override
                public void onSend(String content)
                {
                    // Empty text is rejected with a toast and nothing is sent.
                    if(TextUtils.isEmpty(content))
                    {
                        Toast.makeText(LivePlayActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Posts under the broadcast id with the value 1 and an empty list as the
                        // remaining arguments.
                        ApiLiveClient.get().postLiveComment(LivePlayActivity.this, mLiveBean.getId(), 1, content,
                                new ArrayList<String>(), new KCallback.KNetCallback<Void>()
                        {
                            @Override
                            public void onSuccess(Void aVoid)
                            {
                                Toast.makeText(LivePlayActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPostExecute()
                            {
                                // The dialog is closed in onPostExecute, while success and error
                                // each show their own toast.
                                mCommentDialog.dismiss();
                            }

                            @Override
                            public void onError(KBaseException e)
                            {
                                Toast.makeText(LivePlayActivity.this, "评论失败! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
        mCommentDialog.show();
    }

    private void doLike()
    {
        // Sends the like without a login check; on success the local count goes up by one instead
        // of being read from the returned LikeBean, and is formatted as in initVideo, so 10000
        // becomes 10001, shown as "1.0万".
        ApiBehaviorClient.get().sendLike(this, mLiveBean.getId(), "live", new KCallback.KNetCallback<LikeBean>()
        {
            @Override
            public void onSuccess(LikeBean bean)
            {
                showToast("点赞成功");
                if(mLiveDetailBean == null)
                    return;
                mLiveDetailBean.setLike_count(mLiveDetailBean.getLike_count() + 1);

                DecimalFormat df = new DecimalFormat("#.0");
                mBtnLike.setText(mLiveDetailBean.getLike_count() > 10000 ?
                        df.format(mLiveDetailBean.getLike_count() / 10000.0) + "万" :
                        ("" + mLiveDetailBean.getLike_count()));
            }
        });
    }

    private void doFavorite()
    {
        // Logged-out users get a toast and the login screen and no request is made; logged-in
        // users toggle by the current favored flag, and nothing happens before detail loads.
        if (!APPInit.get().isLogin())
        {
            Toast.makeText(getActivity(), getResources().getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            Intent loginintent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(loginintent);
        }
        else if (mLiveDetailBean != null)
        {
            if (mLiveDetailBean.getFavored() == 1)
            {
                APIUserClient.get().deleteFavorite(getActivity(), "live", mLiveDetailBean.getId(),
                        new KCallback.KNetCallback<Void>()
                {
                    @Override
                    public void onSuccess(Void v)
                    {
                        // The local flag and icon change only after the server call succeeds, so a
                        // failed request leaves the old state shown.
                        mLiveDetailBean.setFavored(0);
                        mBtnFavorite.setImageResource(mLiveDetailBean.getFavored() == 1 ?
                                R.mipmap.icon_favorite_on : R.mipmap.icon_favorite_off);
                        Toast.makeText(LivePlayActivity.this.getActivity(), getResources().getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else
            {
                APIUserClient.get().addFavorite(getActivity(), "live", mLiveDetailBean.getId(),
                        new KCallback.KNetCallback<Void>()
                {
                    @Override
                    public void onSuccess(Void v)
                    {
                        mLiveDetailBean.setFavored(1);
                        mBtnFavorite.setImageResource(mLiveDetailBean.getFavored() == 1 ?
                                R.mipmap.icon_favorite_on : R.mipmap.icon_favorite_off);
                        Toast.makeText(LivePlayActivity.this.getActivity(), getResources().getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Plays the clip's file in the ordinary player as a non-live video, hiding the prevue image
     * and showing the back-to-live button; mPlayOtherVideo stays set until initVideo runs again.
     */
    public void onEventMainThread(LiveTabVideoBean bean)
    {
        mIvPervue.setVisibility(View.INVISIBLE);
        mBtnBackLive.setVisibility(View.VISIBLE);
        playVideo(bean.getVideo_file(), false);
        mPlayOtherVideo = true;
    }

    /**
     * Each chat message's content is converted with EmojiUtil and added to the ordinary player as
     * a danmaku; the VR player shows none, and a message whose conversion throws IOException is
     * skipped while the rest continue.
     */
    public void onEventMainThread(List<LiveChatMsgBean> msgBeans)
    {
        if(mPlayer != null)
            for(LiveChatMsgBean bean : msgBeans)
            {
                try
                {
                    mPlayer.addDanmaku(true, EmojiUtil.getEmojiText(bean.getContent(), this));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
    }


    /**
     * Created in onCreate and shared by the sensor callback and both full-screen methods.
     */
    private OrientationEventListener mOrientationEventListener;
    /**
     * Whether the layout is in full-screen landscape, as the sensor logic sees it.
     */
    private boolean mIsLandscape = false;
    /**
     * False after a button-driven toggle, blocking sensor toggles until the device is seen in the
     * posture that matches mIsLandscape.
     */
    private boolean mAutoRotate = true;
    /**
     * Expands the video region to fill its parent (-1 is MATCH_PARENT), hides the status bar and
     * locks landscape; fromOr true means the sensor listener made the call.
     */
    private void enterFullScreen(boolean fromOr)
    {
        ViewGroup.LayoutParams lp;
        lp = mPlayerLayout.getLayoutParams();
        lp.width = -1;
        lp.height = -1;
        mPlayerLayout.setLayoutParams(lp);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The button path records the state here and pauses sensor control; the sensor path leaves
        // mIsLandscape to its caller and zooms whichever player exists.
        if(!fromOr)
        {
            mIsLandscape = true;
            mAutoRotate = false;
        }
        else
        {
            if(mPlayer != null)
                mPlayer.updateZoomStatus(true);
            if(mVrPlayer != null)
                mVrPlayer.updateZoomStatus(true);
        }
    }

    /**
     * Restores the portrait height, shows the status bar and locks portrait; fromOr has the same
     * meaning as in enterFullScreen.
     */
    private void exitFullScreen(boolean fromOr)
    {
        ViewGroup.LayoutParams lp;
        lp = mPlayerLayout.getLayoutParams();
        lp.width = -1;
        lp.height = mVideoRegionHeight;
        mPlayerLayout.setLayoutParams(lp);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // As in enterFullScreen, the button path records the state and blocks the sensor, while
        // the sensor path unzooms the players.
        if(!fromOr)
        {
            mIsLandscape = false;
            mAutoRotate = false;
        }
        else
        {
            if(mPlayer != null)
                mPlayer.updateZoomStatus(false);
            if(mVrPlayer != null)
                mVrPlayer.updateZoomStatus(false);
        }
    }

}
