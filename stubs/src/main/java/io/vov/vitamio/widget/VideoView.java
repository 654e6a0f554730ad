/*
 * Stand-in for Vitamio's VideoView (a native video player, not rebuilt here). It shows no picture.
 * It keeps the URI it was given, and prepares it on the main looper after setVideoURI: an empty
 * URI reports an error, any other calls the prepared listener, reports its buffer full, and starts
 * if start() was asked for. Play state and position come from the stand-in MediaPlayer.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Uri mUri;
    private MediaPlayer mPlayer;            // null with no URI and after stopPlayback
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private long mSeekWhenPrepared;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        mPrepared = false;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                prepared(player);
            }
        });
    }

    private void prepared(MediaPlayer player) {
        if (player != mPlayer) {
            return;     // stopped or given another URI meanwhile
        }
        if (mUri == null || mUri.toString().isEmpty()) {
            mPlayer = null;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        mPrepared = true;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(player);
        }
        if (mSeekWhenPrepared != 0) {
            seekTo(mSeekWhenPrepared);
        }
        if (mStartWhenPrepared) {
            start();
        }
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(player, 100);
        }
    }

    public Uri getVideoURI() {
        return mUri;
    }

    private boolean isInPlaybackState() {
        return mPlayer != null && mPrepared;
    }

    public void start() {
        if (isInPlaybackState()) {
            mPlayer.start();
        }
        mStartWhenPrepared = true;
    }

    public void pause() {
        if (isInPlaybackState()) {
            mPlayer.pause();
        }
        mStartWhenPrepared = false;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    public void stopPlayback() {
        mPlayer = null;
        mPrepared = false;
        mStartWhenPrepared = false;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? mPlayer.getDuration() : -1;
    }

    /** Nothing is downloaded, so a prepared stream counts as fully buffered. */
    public int getBufferPercentage() {
        return isInPlaybackState() ? 100 : 0;
    }

    /** Accepted; nothing is buffered. */
    public void setBufferSize(int bufSize) {
    }

    /** Accepted; there is no picture to lay out. */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    /** Accepted; the stand-in never reaches the end of a stream. */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /** Accepted; the stand-in has no buffering or rate changes to report. */
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }
}
