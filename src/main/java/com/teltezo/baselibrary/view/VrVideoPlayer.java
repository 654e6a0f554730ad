/*
 * Wraps a VrVideoView with its own control bar: play/pause button, a seek bar counted in whole
 * seconds, current and total time labels, a fullscreen toggle, a loading spinner and a preview
 * image. setVideoURI shows the preview and starts loading; onLoadSuccess hides it, sets the seek
 * bar range, starts playback and shows the bar, and onCompletion resets it all. A Handler drives
 * two messages: STATUS_UPDATE_PROGRESS refreshes the seek bar and labels every 500 ms while the
 * bar is shown, and STATUS_FADE_OUT hides the bar 2 s after the last showControlBar(true) or seek.
 * mIsPlay mirrors the play state toggled by the button, and onDetachedFromWindow shuts the view
 * down and stops both messages.
 */
package com.teltezo.baselibrary.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;
import com.teltezo.baselibrary.R;

import java.io.IOException;

/**
 * @desc VR视频播放器
 */

public class VrVideoPlayer extends RelativeLayout {
	private VrVideoView mVideoView;
    private boolean mIsFullScreen = false;
    private boolean mIsLive = false;//是否为直播
    private boolean mIsPlay = false;
    /**
     * Milliseconds the control bar stays visible after it is shown or the user seeks.
     */
    private static final int CCONTROLL_BAR_TIME_OUT = 2000;
    private static final int STATUS_FADE_OUT = 1;
    private static final int STATUS_UPDATE_PROGRESS = 2;
    /**
     * Milliseconds between progress refreshes while the control bar is visible.
     */
    private static final int CCONTROLL_BAR_UPDATE_TIME = 500;
    private ImageView mBtnPlay;
    private SeekBar mSeekBar;
    private Context mContext;
    private View mControlBar;
    private ImageView mImgPreview;//视频播放前，预览图
    private ImageView mBtnZoom;
    private TextView mTvCurrentTime;
    private TextView mTvTotleTime;
    /**
     * Duration in whole seconds; 0 before a load succeeds and after completion, which also
     * disables seeking.
     */
    private long mVideoDuration = 0;
    private Handler mHandler;
    private ProgressBar mWaitBar;
    
    private OnFullScreenListener mOnFullScreenListener;
    /**
     * Typed with VVideoPlayer's listener interface, matching the setter below, not the nested
     * interface of the same name in this class.
     */
    private VVideoPlayer.OnControllerStatusChange mOnControllerStatusChange;
    
    public VrVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public VrVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VrVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.teltezo_vr_video_player,this, true);
        mVideoView						= (VrVideoView) findViewById(R.id.mp_video_view);
        mImgPreview						= (ImageView) findViewById(R.id.mp_video_preview);
        mControlBar 					= findViewById(R.id.mp_control_bar);
        mBtnPlay 						= (ImageView) findViewById(R.id.mp_control_play_pause);
        mBtnZoom 						= (ImageView) findViewById(R.id.mp_control_fullscreen);
        mTvCurrentTime 					= (TextView) findViewById(R.id.mp_control_time_current);
        mTvTotleTime 					= (TextView) findViewById(R.id.mp_control_time_total);
        mSeekBar						= ((SeekBar) findViewById(R.id.mp_control_progress));
        mWaitBar						= ((ProgressBar) findViewById(R.id.mp_pb_loading));
        
        // The built-in VR buttons are turned off so the custom control bar is the only set of
        // controls.
        mVideoView.setInfoButtonEnabled(false);//设置用于显示可用VR头信息的按钮
        mVideoView.setFullscreenButtonEnabled(false);
        mVideoView.setStereoModeButtonEnabled(false);
        mVideoView.setEventListener(new VrVideoEventListener() {

            @Override
            public void onCompletion() {
            	mImgPreview.setVisibility(VISIBLE);
            	mBtnPlay.setImageResource(R.mipmap.player_play);
            	mSeekBar.setProgress(0);
            	// Resetting to 0 blocks user seeks until the next successful load.
            	mVideoDuration = 0;
            	mIsPlay = false;
            }

            @Override
            public void onNewFrame() {
                super.onNewFrame();
            }

            @Override
            public void onLoadSuccess() {
                mImgPreview.setVisibility(INVISIBLE);
                mBtnPlay.setImageResource(R.mipmap.player_pause);
            	// getDuration is in milliseconds; e.g. 95,500 ms gives 95, so the seek bar runs
            	// from 0 to 95.
            	mVideoDuration = mVideoView.getDuration()/1000;
				mSeekBar.setMax((int) mVideoDuration);
                mWaitBar.setVisibility(GONE);
            	mVideoView.playVideo();
            	mIsPlay = true;
                showControlBar(true);
            }

            @Override
            public void onLoadError(String errorMessage) {
                super.onLoadError(errorMessage);
                Toast.makeText(mContext,"小主，视频被外星人劫持了！",Toast.LENGTH_LONG).show();
                mImgPreview.setVisibility(VISIBLE);
            }

            @Override
            public void onClick() {
            	showControlBar(true);
            }

        });
        findViewById(R.id.mp_container).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showControlBar(true);
            }
        });
        		
        mBtnPlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Decides from mIsPlay, which is flipped after the branch, so the icon shows the
				// action the next press performs.
				if (mIsPlay) {
					mVideoView.pauseVideo();
					mBtnPlay.setImageResource(R.mipmap.player_play);
				}else {
					mVideoView.playVideo();
					mBtnPlay.setImageResource(R.mipmap.player_pause);
				}
				mIsPlay = !mIsPlay;
			}
		});
        //全屏按钮，切换显示模式
        mBtnZoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Switches the VR view's display mode, updates the stored state and icon, then
            	// notifies the listener if one is set.
            	if (mIsFullScreen) {
            		mVideoView.setDisplayMode(1);
            		updateZoomStatus(false);
            		if (mOnFullScreenListener != null) {
            			mOnFullScreenListener.onExit();
            		}
            	} else {
            		mVideoView.setDisplayMode(2);
            		updateZoomStatus(true);
            		if (mOnFullScreenListener != null) {
            			mOnFullScreenListener.onEnter();
            		}
            	}
            }
        });
        
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				//拖动进度
				if (fromUser && mVideoDuration>0) {
					mVideoView.seekTo(progress*1000L);
					mHandler.removeMessages(STATUS_FADE_OUT);
	            	mHandler.sendEmptyMessageDelayed(STATUS_FADE_OUT, CCONTROLL_BAR_TIME_OUT);
				}
			}
		});
        
        // Bound to the looper of the constructing thread; the listeners above read mHandler only
        // when they fire, after this assignment.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case STATUS_FADE_OUT:
                        showControlBar(false);
                        break;
                    case STATUS_UPDATE_PROGRESS:
                        setProgress();
                        // Reschedules itself, so the loop runs until showControlBar removes
                        // STATUS_UPDATE_PROGRESS.
                        mHandler.sendEmptyMessageDelayed(STATUS_UPDATE_PROGRESS, CCONTROLL_BAR_UPDATE_TIME);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
    	mVideoView.shutdown();
        // Hiding the bar also removes pending messages, so no refresh runs against the shut-down
        // view.
        showControlBar(false);
        super.onDetachedFromWindow();
    }

    /**
     * 返回按键点击了，全屏时退出全屏并返回true，否则返回false
     *
     * @return boolean
     */
    public boolean onBack(){
        boolean result = false;
        if(mIsFullScreen){
        	// Runs the zoom button's listener, which exits fullscreen and calls onExit, exactly as
        	// a tap would.
        	mBtnZoom.performClick();
        	result = true;
        }
        return result;
    }

    /**
     * 更新全屏状态及按钮图标
     *
     * @param isFullScreen
     */
    public void updateZoomStatus(boolean isFullScreen) {
        // Updates only the flag and icon; the display mode is changed by the zoom button listener.
        mIsFullScreen = isFullScreen;
        mBtnZoom.setImageResource(mIsFullScreen ? R.mipmap.player_zoom_out : R.mipmap.player_zoomin);
    }
    /**
     * 设置视频url
     *
     * @param url
     */
    public void setVideoURI(String url) {
        // The preview stays visible until onLoadSuccess hides it. On IOException the stack trace
        // is printed, the loading bar is hidden, a message is shown and the preview stays up.
        mImgPreview.setVisibility(VISIBLE);
        VrVideoView.Options options = new VrVideoView.Options();
		options.inputType = 1;//同步播放vr模式下，视频类型
		options.inputFormat = 2;//同步播放vr模式下，视频编码格式
		try {
			// The preview stays up until onLoadSuccess or onLoadError runs.
			mVideoView.loadVideo(Uri.parse(url),options);
		} catch (IOException e) {
			e.printStackTrace();
			mWaitBar.setVisibility(GONE);
			Toast.makeText(mContext,"小主，视频被外星人劫持了！",Toast.LENGTH_LONG).show();
		}
    }
    /**
     * 设置视频url后，预览图尚未显示时占位图片
     *
     * @param resId
     */
    public void setPreviewImg(final int resId) {
    	mImgPreview.setImageResource(resId);
    }

    public void setVideoLayout(int layout, float aspectRatio) {
    }

    /**
     * 设置视频是否为直播模式
     *
     * @param isLive
     */
    public void setIsLive(boolean isLive) {
    	mIsLive = isLive;
    }

    public void pause() {
    	// Pauses rendering only; mIsPlay and the button icon are left as they were.
    	mVideoView.pauseRendering();
    }
    
    public void resume() {
    	mVideoView.resumeRendering();
    }

    public boolean isPlaying() {
        return mIsPlay;
    }

    public void stopPlayback(){
    	// Pauses the video without updating mIsPlay or the play button icon.
    	mVideoView.pauseVideo();
    }

    /**
     * 展示底部控制台
     *
     * @param show
     */
    public void showControlBar(boolean show) {
        if (show){
            //1.显示或隐藏底部控制栏
        	mBtnPlay.setVisibility(VISIBLE);
        	mControlBar.setVisibility(VISIBLE);
            //2,移除
            mHandler.removeMessages(STATUS_FADE_OUT);
            mHandler.removeMessages(STATUS_UPDATE_PROGRESS);
            //2.发送新的消息来控制
            mHandler.sendEmptyMessage(STATUS_UPDATE_PROGRESS);
            mHandler.sendEmptyMessageDelayed(STATUS_FADE_OUT, CCONTROLL_BAR_TIME_OUT);
        } else {
        	mBtnPlay.setVisibility(INVISIBLE);
        	mControlBar.setVisibility(INVISIBLE);
            //1.销毁handler消息
            mHandler.removeMessages(STATUS_FADE_OUT);
            mHandler.removeMessages(STATUS_UPDATE_PROGRESS);
        }
        // The listener is told on every call, for both showing and hiding.
        if (mOnControllerStatusChange != null) {
            mOnControllerStatusChange.onShow(show);
        }
    }

    /**
     * 设置进度条
     *
     * @return
     */
    private long setProgress() {
        long position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        // Negative values are clamped to 0 so the labels never show negative times.
        if (position <= 0) {
            position = 0;
        }
        if (duration <= 0) {
            duration = 0;
        }
        if (mSeekBar != null) {
            if (duration > 0) {
                // The seek bar is updated only when the duration is known, e.g. 65,300 ms sets
                // progress 65.
                int pos = (int) position / 1000;
                mSeekBar.setProgress(pos);
            }
        }
        mTvTotleTime.setText(stringForTime(duration));
        mTvCurrentTime.setText(stringForTime(position));
        return position;
    }

    /**
     * 将时间转换为00:00:00的格式
     *
     * @param timeMs
     * @return
     */
    private String stringForTime(long timeMs) {
        // e.g. 3,725,000 ms gives 3725 s, formatted "1:02:05"; 59,999 ms gives "00:59", since
        // hours appear only when above 0.
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds).toString() : String.format("%02d:%02d", minutes, seconds).toString();
    }

    public interface OnFullScreenListener {
        void onEnter();

        void onExit();
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        mOnFullScreenListener = listener;
    }

    public interface OnControllerStatusChange {
        void onShow(boolean isShow);
    }

    public void setOnControllerStatusChange(VVideoPlayer.OnControllerStatusChange listener) {
        mOnControllerStatusChange = listener;
    }
}
