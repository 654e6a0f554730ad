/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): the player, the
 * renderer of its GL view. It draws nothing. Play() reports on the main looper: loading, then an
 * empty source as an error, any other as a video plugin that is initialized, the scene loaded and
 * entered, and the video playing.
 */
package com.player.panoplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.util.ViewMode;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Play puts its events off to a post on the main looper, so a release() before the post runs, or
 * no listener set by then, drops every event. The constructor ignores its view and context, and
 * the gyro and view-mode setters only store their values, so they change nothing this player does.
 */
public class PanoPlayer implements GLSurfaceView.Renderer {
    public enum PanoPlayerErrorCode {
        PANO_PLAY_SUCCESS,
        PANO_PLAY_MANAGER_DATA_IS_EMPTY,
        PANO_SETTING_DATA_IS_EMPTY,
        PANO_PANORAMALIST_IS_EMPTY,
        PANO_PLAY_URL_IS_EMPTY
    }

    public enum PanoVideoPluginStatus {
        VIDEO_STATUS_PLAYING,
        VIDEO_STATUS_PAUSE,
        VIDEO_STATUS_STOP,
        VIDEO_STATUS_FINISH,
        VIDEO_STATUS_BUFFER_EMPTY,
        VIDEO_STATUS_PREPARED,
        VIDEO_STATUS_UNPREPARED
    }

    public enum PanoPlayerErrorStatus {
        ERRORSTATUS_NERWORK,
        ERRORSTATUS_FORMAT
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IPanoPlayerListener mListener;
    private IPanoPlayerVideoPluginListener mVideoPluginListener;
    private Plugin mCurPlugin;
    private ViewMode mViewMode = ViewMode.VIEWMODE_DEF;
    private boolean mGyroEnabled;
    private boolean mReleased;

    public PanoPlayer(GLSurfaceView view, Context context) {
    }

    public void setListener(IPanoPlayerListener listener) {
        mListener = listener;
    }

    public void setVideoPluginListener(IPanoPlayerVideoPluginListener listener) {
        mVideoPluginListener = listener;
    }

    public void setGyroEnable(boolean enable) {
        mGyroEnabled = enable;
    }

    public void setViewMode(ViewMode viewMode) {
        mViewMode = viewMode;
    }

    public Plugin getCurPlugin() {
        return mCurPlugin;
    }

    public void Play(final PanoPlayerUrl url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased || mListener == null) {
                    return;
                }
                mListener.PanoPlayOnLoading();
                if (url == null || url.isEmpty()) {
                    mListener.PanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_URL_IS_EMPTY);
                    return;
                }
                VideoPlugin plugin = new VideoPlugin(mVideoPluginListener);
                mCurPlugin = plugin;
                if (mVideoPluginListener != null) {
                    mVideoPluginListener.PluginVideoOnInit();
                }
                mListener.PanoPlayOnLoaded();
                mListener.PanoPlayOnEnter(new PanoramaData("pano1"));
                plugin.start();
            }
        });
    }

    public void release() {
        mReleased = true;
        mCurPlugin = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
