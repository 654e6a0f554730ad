/*
 * Stand-in for ijkplayer's IjkVideoView, as changed by the project (a native video player, not
 * rebuilt here). It shows no picture. It keeps the URI it was given and prepares it on the main
 * looper after setVideoURI: the prepared listener is called, buffering is reported as starting,
 * full (100%) and ended (info 701, 702), and playback starts if start() was asked for. It keeps
 * playing or paused and a position that moves with the clock while playing. A tap shows or hides
 * the media controller.
 */
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import detutv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Uri mUri;
    private Player mPlayer;                 // null with no URI and after stopPlayback or release
    private boolean mStartWhenPrepared;
    private IjkMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOutBufferingListener;

    /** The play head of one prepared stream. */
    private class Player implements IMediaPlayer {
        boolean prepared;
        boolean playing;
        int position;       // ms, at the last start, pause or seek
        long startedAt;     // clock time of the last start

        @Override
        public void start() {
            if (!playing) {
                playing = true;
                startedAt = SystemClock.uptimeMillis();
            }
        }

        void pause() {
            position = currentPosition();
            playing = false;
        }

        int currentPosition() {
            return playing ? position + (int) (SystemClock.uptimeMillis() - startedAt) : position;
        }
    }

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        final Player player = new Player();
        mPlayer = player;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                prepared(player);
            }
        });
    }

    private void prepared(Player player) {
        if (player != mPlayer) {
            return;     // stopped or given another URI meanwhile
        }
        player.prepared = true;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(player);
        }
        if (mStartWhenPrepared) {
            player.start();
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        }
        if (mOutBufferingListener != null) {
            mOutBufferingListener.onBufferingUpdate(player, 100, 0);
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        }
    }

    public Uri getVideoURI() {
        return mUri;
    }

    private boolean isInPlaybackState() {
        return mPlayer != null && mPlayer.prepared;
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
        return isInPlaybackState() && mPlayer.playing;
    }

    public void stopPlayback() {
        mPlayer = null;
        mStartWhenPrepared = false;
    }

    public void release(boolean clearTargetState) {
        mPlayer = null;
        if (clearTargetState) {
            mStartWhenPrepared = false;
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.currentPosition() : 0;
    }

    /** Accepted; there is no picture to size. */
    public void setVideoSize(int width, int height) {
    }

    public void setMediaController(IjkMediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
            mMediaController.toggle();
        }
        return false;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOutBufferinglisterner(IMediaPlayer.OnBufferingUpdateListener l) {
        mOutBufferingListener = l;
    }
}
