/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): the video plugin. It
 * decodes nothing: it keeps playing, paused or stopped (reporting each change to the listener)
 * and a position that moves with the clock while playing. A video's length is unknown to it (0).
 */
package com.player.panoplayer.plugin;

import android.os.SystemClock;

import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

public class VideoPlugin extends Plugin {
    private final IPanoPlayerVideoPluginListener mListener;
    private boolean mPlaying;
    private int mPosition;      // ms, at the last start, pause or seek
    private long mStartedAt;    // clock time of the last start or seek while playing

    public VideoPlugin(IPanoPlayerVideoPluginListener listener) {
        mListener = listener;
    }

    private void report(PanoPlayer.PanoVideoPluginStatus status) {
        if (mListener != null) {
            mListener.PluginVideoOnStatusChanged(status);
        }
    }

    public void start() {
        if (!mPlaying) {
            mPlaying = true;
            mStartedAt = SystemClock.uptimeMillis();
            report(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING);
        }
    }

    public void pause() {
        mPosition = getCurPosition();
        mPlaying = false;
        report(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PAUSE);
    }

    public void stop() {
        mPosition = 0;
        mPlaying = false;
        report(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP);
    }

    public void seekTo(int position) {
        mPosition = position;
        mStartedAt = SystemClock.uptimeMillis();
        if (mListener != null) {
            mListener.PluginVideoOnSeekFinished();
        }
    }

    public int getCurPosition() {
        return mPlaying ? mPosition + (int) (SystemClock.uptimeMillis() - mStartedAt) : mPosition;
    }

    public int getDuration() {
        return 0;
    }

    /** Nothing is downloaded, so nothing waits in a buffer. */
    public int getBufferingTime() {
        return 0;
    }

    /** Nothing is downloaded, so the buffer counts as full. */
    public int getreadBufferingPercent() {
        return 100;
    }

    /** Accepted; the stand-in logs nothing. */
    public void setLogLevel(int level) {
    }
}
