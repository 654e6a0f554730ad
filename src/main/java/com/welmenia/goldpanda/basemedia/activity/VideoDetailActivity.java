/*
 * Plays one video item on a detail page with a player region that switches between a 16:9 portrait
 * strip and full screen. initView lays out the page, sizes the player region and starts a
 * device-orientation listener. The first onResume builds the player from the stored item, and each
 * later onResume only resumes it. Full-screen changes come either from the sensor (auto) or from
 * the player's own full-screen callbacks (manual). The mIsLandscape and mAutoRotate flags
 * coordinate the two sources so the sensor does not immediately undo a manual choice.
 */
package com.welmenia.goldpanda.basemedia.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.VideoMediaItem;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.view.VVideoPlayer;

public class VideoDetailActivity extends BaseMediaDetailActivity implements View.OnClickListener, VVideoPlayer.OnFullScreenListener {
    private TextView mTvTitle;
    private TextView mTvTimes;

    private VVideoPlayer mVideoPlayer;
    private View player_parent;
    private ImageView btn_back;

    /**
     * Portrait height of the player region, kept so exitFullScreen can restore it after full
     * screen.
     */
    private int mVideoRegionHeight;
    private boolean mIsLandscape = false;
    /**
     * Cleared after a manual toggle and set again only once the device is physically in the
     * orientation the screen already shows.
     */
    private boolean mAutoRotate = true;
    private OrientationEventListener mOrientationEventListener;
    private BaseMediaItem mediaItem;


    @Override
    public boolean initView(BaseMediaItem mediaItem) {
        this.mediaItem = mediaItem;
        setMTitle(" ");
        setToolBarHide();
        setTitleContentView(R.layout.layout_media_content_video_detail);

        player_parent = findViewById(R.id.video_detail_player_parent);
        mTvTitle = (TextView) findViewById(R.id.video_detail_tv_title);
        mTvTimes = (TextView) findViewById(R.id.video_detail_tv_times);
        btn_back = (ImageView) findViewById(R.id.video_detail_btn_back);

        btn_back.setOnClickListener(this);
        mTvTitle.setText(mediaItem.getTitle());
        mTvTimes.setText(mediaItem.getScan_count() + "次播放");

        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Taking the shorter side gives the portrait width in either orientation. For a 1080x1920
        // screen this is 1080 * 9 / 16 = 607.5, truncated to 607 pixels.
        mVideoRegionHeight = (int) (Math.min(screenSize.x, screenSize.y) * 9f / 16f);

        ViewGroup.LayoutParams lp = player_parent.getLayoutParams();
        lp.height = mVideoRegionHeight;
        player_parent.setLayoutParams(lp);


        // Opening while already landscape goes straight to full screen. The player is still null
        // here, so only the layout and window flags change.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen(true);
            mIsLandscape = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }


        mOrientationEventListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {
                // The listener reports -1 when the device lies flat, and the >= 0 test skips that.
                // Readings within 30 degrees of upright count as portrait, and 230 to 310 counts
                // as landscape. Other angles, including the opposite landscape side, change
                // nothing.
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    // Example: the user taps full screen while holding the phone upright, so
                    // mIsLandscape is true and mAutoRotate is false. Upright readings are then
                    // ignored. Once the phone turns to about 270 degrees the else-branch of the
                    // landscape case re-enables auto rotation, and turning it upright again exits
                    // full screen.
                    if (mIsLandscape) {
                        if (mAutoRotate) {
                            exitFullScreen(true); // 切换竖屏
                            mIsLandscape = false;
                        }
                    } else {
                        mAutoRotate = true;
                    }

                } else if (((rotation >= 230) && (rotation <= 310))) {

                    if (!mIsLandscape) {
                        if (mAutoRotate) {
                            enterFullScreen(true); // 切换横屏
                            mIsLandscape = true;
                        }
                    } else {
                        mAutoRotate = true;
                    }
                }
            }
        };

        mOrientationEventListener.enable();
        return false;
    }

    /**
     * Needs mediaItem from initView to be a VideoMediaItem because of the cast, so it runs only
     * from onResume, after the page is laid out.
     */
    private void initVideoPlayer() {
        mVideoPlayer = (VVideoPlayer) findViewById(R.id.video_detail_player);
        mVideoPlayer.setVideoLayout(4, 0);
        mVideoPlayer.setKeepScreenOn(true);
        mVideoPlayer.setOnFullScreenListener(this);
        mVideoPlayer.setIsLive(false);
        mVideoPlayer.setVideoURI(((VideoMediaItem)mediaItem).getFile());
        mVideoPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Stretches the player region, hides the status bar, locks landscape and hides the title and
     * play-count texts. With auto false the call came from the player, so this method records the
     * state and pauses sensor-driven rotation. With auto true the caller sets mIsLandscape, and
     * the player is told about the new zoom state.
     */
    private void enterFullScreen(boolean auto) {
        ViewGroup.LayoutParams lp = player_parent.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        player_parent.setLayoutParams(lp);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        if (!auto) {
            mIsLandscape = true;
            mAutoRotate = false;
        } else {
            if (mVideoPlayer != null) {
                mVideoPlayer.updateZoomStatus(true);
            }
        }

        mTvTitle.setVisibility(View.GONE);
        mTvTimes.setVisibility(View.GONE);
    }


    /**
     * Mirror of enterFullScreen: restores the saved portrait height, shows the status bar again,
     * locks portrait and shows the texts, with the same split between sensor-driven and
     * player-driven calls.
     */
    private void exitFullScreen(boolean auto) {
        ViewGroup.LayoutParams lp = player_parent.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = mVideoRegionHeight;
        player_parent.setLayoutParams(lp);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (!auto) {
            mIsLandscape = false;
            mAutoRotate = false;
        } else {
            if (mVideoPlayer != null) {
                mVideoPlayer.updateZoomStatus(false);
            }
        }

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTimes.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_detail_btn_back:
                // When the player's onBack returns true, the press counts as handled by the player
                // and the activity stays open; otherwise the page closes.
                if (mVideoPlayer != null && mVideoPlayer.onBack()) {
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // The first resume creates and configures the player; later resumes continue the existing
        // one.
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        } else {
            initVideoPlayer();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Relies on onResume having run first, which always leaves mVideoPlayer set.
        mVideoPlayer.pause();
        mVideoPlayer.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops sensor callbacks, which would otherwise keep calling the full-screen methods after
        // the page is gone.
        mOrientationEventListener.disable();
        mOrientationEventListener = null;
        mVideoPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mVideoPlayer != null && mVideoPlayer.onBack()) {

        } else {
            finish();
        }
    }

    /**
     * The player's own full-screen controls land here and in onExit as manual (auto = false)
     * switches.
     */
    @Override
    public void onEnter() {
        enterFullScreen(false);
    }

    @Override
    public void onExit() {
        exitFullScreen(false);
    }

}
