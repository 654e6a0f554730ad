/*
 * Wraps a Vitamio VideoView with a tap-toggled control bar and a DanmakuView overlay for scrolling
 * comments. initView wires every listener once. setVideoURI loads a source, the prepared callback
 * starts it, and the completion or error callback marks the player complete so the next play
 * reloads the URI. One Handler runs the bar's 500 ms progress refresh and its 2 s auto-hide. In
 * live mode a second Handler retries the stream 5 s after it ends or fails. pause and resume keep
 * the position so a reload can seek back.
 */
package com.teltezo.baselibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.utils.KScreenUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.ui.widget.DanmakuView;

public class VVideoPlayer extends RelativeLayout {
    /**
     * Message codes for mHandler: one hides the control bar, the other refreshes progress and
     * reschedules itself.
     */
    private static final int STATUS_FADE_OUT = 1;
    private static final int STATUS_UPDATE_PROGRESS = 2;

    private static final int CCONTROLL_BAR_UPDATE_TIME = 500;  ///< 控制栏更新时间间隔，毫秒
    private static final int CCONTROLL_BAR_TIME_OUT = 2000;    ///< 控制栏超时自动消失时间

    private Context             mContext;           ///< 上下文

    private View                mContainer;         ///< 容器视图
    private VideoView           mVideoView;         ///< 视频播放器视图
    private ImageView           mImgPreview;        ///< 预览图片
    private DanmakuView         mDanmaView;         ///< 弹幕容器视图

    private View                mControlBar;        ///< 控制栏
    private ImageView           mBtnPlay;           ///< 播放按钮
    private ImageView           mBtnZoom;           ///< 全屏按钮
    private ImageView           mBtnDanma;          ///< 弹幕按钮
    private TextView            mTvCurrentTime;     ///< 当前时间标签
    private TextView            mTvTotleTime;       ///< 总时间标签
    private SeekBar             mSeekBar;           ///< 播放进度条
    private ProgressBar         mWaitBar;           ///< 等待提示条

    private Handler             mHandler;           ///< 超时自动隐藏控制

    private boolean             mAutoReplay = false;        ///< 是否自动接续播放
    private Handler             mAutoReplayHandle;          ///< 自动播放动作句柄
    private boolean             mIsFullScreen = false;      ///< 是否全屏播放状态
    private boolean             mIsLive = false;            ///< 是否直播
    /**
     * Starts true so the first play press loads mFileUrl through setVideoURI. It turns false there
     * and becomes true again on completion or error.
     */
    private boolean             mIsComplate = true;         ///< 是否播放完成，播放器播放完成后，再播放需重新初始化解码器
    private boolean             mEnableDanma = false;       ///< 是否开启弹幕
    private String              mFileUrl = "";              ///< 文件路径
    /**
     * Held in whole seconds to match the seek bar scale. Zero means no duration is known, which
     * makes the seek bar ignore user drags.
     */
    private long                mVideoDuration = 0;         ///< 视频时长
    /**
     * Held in milliseconds. A value above zero tells resume to reload and tells the prepared
     * callback to seek back to it.
     */
    private long                mPlayDuration = 0;          ///< 暂停或完成后重复播放时，需要保存位置
    private int                 mDanmaTextSize = 0;         ///< 弹幕字号



    /**
     * 全屏状态变更回调
     */
    public interface OnFullScreenListener {
        public void onEnter();
        public void onExit();
    }

    /**
     * 控制栏显示状态变更回调
     */
    public interface OnControllerStatusChange {
        public void onShow(boolean bShow);
    }

    /**
     * 播放状态变更回调
     */
    public interface OnStatusChange {
        public void onComplete();    ///< 播放完成
    }

    private OnFullScreenListener mOnFullScreenListener;
    private OnControllerStatusChange mOnControllerStatusChange;
    private OnStatusChange mOnStatusChange;

    public VVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public VVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor, so each instance has its child views cached and every listener
     * registered before any public method can be called.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.teltezo_video_player, this, true);

        mVideoView = (VideoView) this.findViewById(R.id.mp_video_view);
        mImgPreview = (ImageView) this.findViewById(R.id.mp_video_preview);
        mDanmaView = (DanmakuView) this.findViewById(R.id.mp_danmu_view);

        mControlBar = this.findViewById(R.id.mp_control_bar);
        mBtnPlay = (ImageView)this.findViewById(R.id.mp_control_play_pause);
        mBtnZoom = (ImageView)this.findViewById(R.id.mp_control_fullscreen);
        mBtnDanma = (ImageView)this.findViewById(R.id.mp_control_danmu);
        mTvCurrentTime = (TextView)this.findViewById(R.id.mp_control_time_current);
        mTvTotleTime = (TextView)this.findViewById(R.id.mp_control_time_total);
        mSeekBar = (SeekBar)this.findViewById(R.id.mp_control_progress);
        mWaitBar = (ProgressBar)this.findViewById(R.id.mp_pb_loading);
        mContainer = this.findViewById(R.id.mp_container);

        mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mImgPreview.setVisibility(View.INVISIBLE);
                mBtnPlay.setImageResource(R.mipmap.player_pause);
                // getDuration is in milliseconds, so dividing by 1000 puts the seek bar in
                // seconds; for example, 125400 ms gives a max of 125.
                mVideoDuration = mp.getDuration() / 1000;
                mSeekBar.setMax((int) mVideoDuration);
                mWaitBar.setVisibility(GONE);
                mp.start();
                // Showing the bar also starts the progress refresh loop and schedules the bar's
                // auto-hide.
                showControlBar(true);

                // A successful prepare ends any auto-replay attempt, so later errors show the
                // toast again.
                mAutoReplay = false;
                // Restores the position saved by pause. Live streams skip the seek but still clear
                // the saved value so it is not reused on the next load.
                if (mPlayDuration > 0) {
                    if (!mIsLive) {
                        mVideoView.seekTo(mPlayDuration);
                    }
                    mPlayDuration = 0;
                }
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mImgPreview.setVisibility(View.VISIBLE);
                mBtnPlay.setImageResource(R.mipmap.player_play);
                mSeekBar.setProgress(0);
                // Zeroing the duration makes onProgressChanged ignore drags until the next prepare
                // sets it again.
                mVideoDuration = 0;
                mIsComplate = true;    ///< 播放完成

                // Only live streams with a replay handler retry. Any pending retry is removed
                // first, so at most one reload is queued, 5000 ms later.
                if (mIsLive && mAutoReplayHandle != null) {
                    mAutoReplayHandle.removeMessages(0);
                    mAutoReplayHandle.sendEmptyMessageDelayed(0, 5000);
                }

                if (mOnStatusChange != null) {
                    mOnStatusChange.onComplete();   ///< 播放状态变更
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Puts the view in the same stopped state as completion, and also hides the
                // loading bar, which is still showing if the failure came before prepare.
                mImgPreview.setVisibility(View.VISIBLE);
                mBtnPlay.setImageResource(R.mipmap.player_play);
                mSeekBar.setProgress(0);
                mIsComplate = true;    ///< 播放完成
                mWaitBar.setVisibility(GONE);

                if (mIsLive && mAutoReplayHandle != null) {
                    mAutoReplayHandle.removeMessages(0);
                    mAutoReplayHandle.sendEmptyMessageDelayed(0, 5000);
                }

                // Skipped while an automatic live retry is under way, so repeated failed retries
                // do not stack toasts.
                if (!mAutoReplay) {
                    Toast.makeText(mContext, "小主，视频被外星人劫持了！", Toast.LENGTH_LONG).show();
                }

                return true;   ///< true:已处理错误, false:自动弹出错误提示对话框
            }
        });

        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showControlBar(mControlBar.getVisibility() == View.VISIBLE ? false : true);
            }
        });

        mBtnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing keeps the decoder, so a later press resumes with start(). After
                // completion or an error the decoder must be rebuilt, so the stored URL is loaded
                // again.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mBtnPlay.setImageResource(R.mipmap.player_play);
                } else {
                    if (mIsComplate) {
                        setVideoURI(mFileUrl);  ///< 播放完成，重新初始化播放器
                    } else {
                        mVideoView.start();
                    }
                    mBtnPlay.setImageResource(R.mipmap.player_pause);
                }
            }
        });

        mBtnZoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the flag and the icon; resizing is left to the OnFullScreenListener
                // through onEnter or onExit.
                mIsFullScreen = !mIsFullScreen;
                mBtnZoom.setImageResource(mIsFullScreen ? R.mipmap.player_zoom_out : R.mipmap.player_zoomin);
                if (mOnFullScreenListener != null) {
                    if (mIsFullScreen) {
                        mOnFullScreenListener.onEnter();
                    } else {
                        mOnFullScreenListener.onExit();
                    }
                }
            }
        });

        mBtnDanma.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnableDanma = !mEnableDanma;
                updateDanmaStatus();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar progress is in seconds, so dragging to 42 seeks to 42000 ms. Progress
                // set by code and an unknown duration are both ignored. The hide timer restarts so
                // the bar stays up while the user drags.
                if (fromUser && (mVideoDuration > 0)) {
                    mVideoView.seekTo((long) progress * 1000);
                    mHandler.removeMessages(STATUS_FADE_OUT);
                    mHandler.sendEmptyMessageDelayed(STATUS_FADE_OUT, CCONTROLL_BAR_TIME_OUT);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Built without a Looper argument, so it handles messages on the thread that created the
        // view. STATUS_UPDATE_PROGRESS re-posts itself every 500 ms, forming a loop that only
        // showControlBar starts and stops.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case STATUS_FADE_OUT:
                        showControlBar(false);
                        break;
                    case STATUS_UPDATE_PROGRESS:
                        setProgress();
                        mHandler.sendEmptyMessageDelayed(STATUS_UPDATE_PROGRESS, CCONTROLL_BAR_UPDATE_TIME);
                        break;
                }
            }
        };

        initDanmaku();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops decoding, cancels the bar's timers and any pending live retry, then releases the
        // danmaku renderer. The reference is set to null so the null checks elsewhere skip it.
        mVideoView.stopPlayback();
        showControlBar(false);
        if (mAutoReplayHandle != null) {
            mAutoReplayHandle.removeMessages(0);
        }

        if (mDanmaView != null) {
            mDanmaView.release();
            mDanmaView = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Lets the host route Back here. In full screen it exits through the zoom button, which
     * notifies the listener, and returns true so the caller treats Back as consumed; otherwise it
     * returns false.
     */
    public boolean onBack() {
        boolean bSucc = false;
        if (mIsFullScreen) {
            mBtnZoom.performClick();
            bSucc = true;
        }
        return bSucc;
    }

    /**
     * Saves the current position in ms only when actually playing; if playback is already stopped
     * it clears the value so resume will not reload. Danmaku are paused only once their view is
     * prepared.
     */
    public void pause() {
        if (mVideoView.isPlaying()) {
            mPlayDuration = mVideoView.getCurrentPosition();
            mVideoView.pause();
            mBtnPlay.setImageResource(R.mipmap.player_play);
        } else {
            mPlayDuration = 0;
        }

        if (mDanmaView != null && mDanmaView.isPrepared()) {
            mDanmaView.pause();
        }
    }

    /**
     * Syncs the flag and icon with a full-screen change made elsewhere, without calling
     * OnFullScreenListener, so the listener is not notified again.
     */
    public void updateZoomStatus(boolean bFull) {
        mIsFullScreen = bFull;
        mBtnZoom.setImageResource(mIsFullScreen ? R.mipmap.player_zoom_out : R.mipmap.player_zoomin);
    }

    /**
     * Reloads only if pause saved a position, and the prepared callback then seeks there.
     * Otherwise playback is left as it is.
     */
    public void resume() {
        if (mPlayDuration > 0) {
            setVideoURI(mFileUrl);
        }
        if (mDanmaView != null && mDanmaView.isPrepared() && mDanmaView.isPaused()) {
            mDanmaView.resume();
        }
    }

    /**
     * Shows the cover and loading bar until the prepared callback hides them. It remembers the URL
     * for replays and reloads, and clears the complete flag so the play button acts on this
     * source.
     */
    public void setVideoURI(String uri) {
        mImgPreview.setVisibility(View.VISIBLE);
        mFileUrl = uri;
        mVideoView.setVideoURI(Uri.parse(uri));
        mIsComplate = false;
        mWaitBar.setVisibility(VISIBLE);
    }

    public void replay() {
        setVideoURI(mFileUrl);
    }

    public void setPreviewImg(int resourId) {
        mImgPreview.setImageResource(resourId);
    }

    /**
     * 设置视频显示方式及宽高比
     */
    public void setVideoLayout(int nType, float fAspectRatio) {
        mVideoView.setVideoLayout(nType, fAspectRatio);
    }

    /**
     * Live mode uses a 1024 buffer, turns danmaku on and creates a retry handler that reloads the
     * stream on message 0. Any other mode uses a buffer of 1024*1024.
     */
    public void setIsLive(boolean bIsLive) {
        mIsLive = bIsLive;
        if (mIsLive) {
            mVideoView.setBufferSize(1024);
            mAutoReplayHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            mAutoReplay = true;
                            setVideoURI(mFileUrl);
                            break;
                    }
                }
            };
            mEnableDanma = true;
        } else {
            mVideoView.setBufferSize(1024*1024);   ///< 设置缓存
        }

        updateDanmaStatus();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void stopPlayback() {
        mVideoView.stopPlayback();
    }

    /**
     * Danmaku are offered only for live streams. In live mode the button is shown and toggles the
     * overlay; otherwise the overlay is hidden and the button is removed from the layout with
     * GONE.
     */
    private void updateDanmaStatus() {
        if (mIsLive) {
            mDanmaView.setVisibility(mEnableDanma ? View.VISIBLE : View.INVISIBLE);
            mBtnDanma.setVisibility(View.VISIBLE);
            mBtnDanma.setImageResource(mEnableDanma ? R.mipmap.player_danma_on : R.mipmap.player_danma_off);
        } else {
            mDanmaView.setVisibility(View.INVISIBLE);
            mBtnDanma.setVisibility(View.GONE);
        }
    }

    /**
     * Showing cancels pending messages before posting an immediate refresh and a fresh 2000 ms
     * hide, so repeated calls never run two refresh loops. Hiding cancels both. The listener hears
     * every call, even when visibility did not change.
     */
    public void showControlBar(boolean bShow) {
        if (bShow) {
            mBtnPlay.setVisibility(View.VISIBLE);
            mControlBar.setVisibility(View.VISIBLE);
            mHandler.removeMessages(STATUS_FADE_OUT);
            mHandler.removeMessages(STATUS_UPDATE_PROGRESS);
            mHandler.sendEmptyMessage(STATUS_UPDATE_PROGRESS);
            mHandler.sendEmptyMessageDelayed(STATUS_FADE_OUT, CCONTROLL_BAR_TIME_OUT);
        } else {
            mBtnPlay.setVisibility(View.INVISIBLE);
            mControlBar.setVisibility(View.INVISIBLE);
            mHandler.removeMessages(STATUS_FADE_OUT);
            mHandler.removeMessages(STATUS_UPDATE_PROGRESS);
        }

        if (mOnControllerStatusChange != null) {
            mOnControllerStatusChange.onShow(bShow);
        }
    }

    /**
     * pos is in milliseconds while the seek bar is in seconds, so 90500 ms sets progress 90. The
     * labels refresh at once instead of waiting for the next 500 ms tick.
     */
    public void setPosition(long pos) {
        if (mSeekBar != null) {
            mSeekBar.setProgress((int)pos / 1000);
        }
        mVideoView.seekTo(pos);
        setProgress();
    }

    public long getPosition() {
        return mVideoView.getCurrentPosition();
    }

    /**
     * Reads position and duration in ms and clamps negatives to zero. The playback bar moves only
     * when a duration is known. Buffer percent scales to the bar's max, so 40 percent of a max of
     * 300 gives secondary progress 120. Returns the clamped position.
     */
    private long setProgress() {
        long nPosition = mVideoView.getCurrentPosition();
        long nDuration = mVideoView.getDuration();
        if (nPosition <= 0) {
            nPosition = 0;
        }
        if (nDuration <= 0) {
            nDuration = 0;
        }

        if (mSeekBar != null) {
            if (nDuration > 0) {
                mSeekBar.setProgress((int)nPosition / 1000);
            }

            int precent = mVideoView.getBufferPercentage();
            mSeekBar.setSecondaryProgress(precent * mSeekBar.getMax() / 100);
        }

        // 更新显示的时间
        mTvTotleTime.setText(stringForTime(nDuration));
        mTvCurrentTime.setText(stringForTime(nPosition));

        return nPosition;
    }

    /**
     * Formats ms with two-digit minutes and seconds, adding hours only when non-zero: 65000 gives
     * 01:05, and 3725000 (3725 s) gives 1:02:05.
     */
    private String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        return ((hours > 0) ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds)).toString();
    }

    public void setOnFullScreenListener(OnFullScreenListener l) {
        mOnFullScreenListener = l;
    }

    public void setOnControllerStatusChange(OnControllerStatusChange l) {
        mOnControllerStatusChange = l;
    }

    public void setOnStatusChange(OnStatusChange l) {
        mOnStatusChange = l;
    }

    /**
     * Hook handed to the SpannedCacheStuffer in initDanmaku; both callbacks have empty bodies. As
     * a field initializer it is set before the constructor runs initView, so it exists when
     * initDanmaku uses it.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) { // 根据你的条件检查是否需要需要更新弹幕
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // TODO 重要:清理含有ImageSpan的text中的一些资源数据
        }
    };

    /**
     * 初始化弹幕控件
     */
    private void initDanmaku() {
        // Configures rendering once per instance: stroked text of width 3, no duplicate merging,
        // 1.2x scroll speed and text scale, right-to-left scrolling capped at four lines, overlap
        // prevention for three types, and margin 5. addDanmaku reads this context's factory.
        mDanmakuContext = DanmakuContext.create();
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4); // 滚动弹幕最大显示4行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(5)
                .setMaximumVisibleSizeInScreen(-1);

        // The view is prepared with an empty parser, so it starts with no comments and is filled
        // only through addDanmaku. Drawing begins from the prepared callback.
        if (mDanmaView != null) {
            BaseDanmakuParser parser = createParser(null);
            mDanmaView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    mDanmaView.start();
                }
            });
            mDanmaView.prepare(parser, mDanmakuContext);
            mDanmaView.showFPS(false);
            mDanmaView.enableDanmakuDrawingCache(true);
        }

        // Converts 14 dp to pixels once, and every comment added later uses this size.
        mDanmaTextSize = KScreenUtils.dp2px(mContext, 14);
    }
    private DanmakuContext mDanmakuContext;

    /**
     * 添加一条弹幕
     */
    public void addDanmaku(boolean islive, CharSequence text) {
        // Drops the comment silently when danmaku are switched off, when the factory returns null,
        // or when the view was released on detach.
        if (!mEnableDanma) {
            return;
        }

        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmaView == null) {
            return;
        }

        danmaku.text = text;
        danmaku.padding = 5;
        danmaku.priority = 1; // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = islive;
        // Timed 1200 ms past the danmaku clock, so the comment enters about 1.2 s after the
        // current drawing time.
        danmaku.setTime(mDanmaView.getCurrentTime() + 1200);
        danmaku.textSize = mDanmaTextSize;
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.GRAY; // 重要：如果有图文混排，最好不要设置边框色，否则会有一像素偏移
        danmaku.borderColor = Color.TRANSPARENT;
        mDanmaView.addDanmaku(danmaku);
    }


    /**
     * 从输入流中创建弹幕解析器
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        BaseDanmakuParser parser;
        // A null stream gives a parser whose parse returns an empty Danmakus, which is how
        // initDanmaku starts with no preloaded comments.
        if (stream == null) {
            parser = new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        } else {
            // Otherwise the stream goes through the TAG_BILI loader. A load failure is only
            // printed, and the loader's data source is then passed to the parser.
            ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

            try {
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            parser = new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return null;
                }
            };
            IDataSource<?> dataSource = loader.getDataSource();
            parser.load(dataSource);
        }
        return parser;
    }

    /**
     * A touch listener that returns true consumes the events, and then the container's
     * tap-to-toggle click does not fire.
     */
    public void setmContainerOnTouchListener(OnTouchListener l) {
        mContainer.setOnTouchListener(l);
    }
}
