/*
 * Stand-in for the Google VR SDK's VrVideoView (a VR video renderer, not rebuilt here). It renders
 * nothing. loadVideo reports on the main looper: an empty URI as a load error, any other as loaded.
 * It keeps the URI, playing or paused, and a position that moves with the clock while playing; a
 * video's length is unknown to it (0). A tap and a display-mode change go to the event listener.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

public class VrVideoView extends FrameLayout {
    /** How a video is to be read; the stand-in keeps the values it is given. */
    public static class Options {
        public int inputType;
        public int inputFormat;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VrVideoEventListener mListener = new VrVideoEventListener();
    private Uri mUri;
    private boolean mLoaded;
    private boolean mPlaying;
    private long mPosition;     // ms, at the last play, pause or seek
    private long mStartedAt;    // clock time of the last play or seek while playing

    public VrVideoView(Context context) {
        super(context);
        init();
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick();
            }
        });
    }

    public void setEventListener(VrVideoEventListener listener) {
        mListener = listener != null ? listener : new VrVideoEventListener();
    }

    public void loadVideo(final Uri uri, Options options) throws IOException {
        mUri = uri;
        mLoaded = false;
        mPlaying = false;
        mPosition = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uri != mUri) {
                    return;     // another video was loaded meanwhile
                }
                if (uri == null || uri.toString().isEmpty()) {
                    mListener.onLoadError("no video to load");
                } else {
                    mLoaded = true;
                    mListener.onLoadSuccess();
                }
            }
        });
    }

    public void playVideo() {
        if (mLoaded && !mPlaying) {
            mPlaying = true;
            mStartedAt = SystemClock.uptimeMillis();
        }
    }

    public void pauseVideo() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    public void seekTo(long positionMs) {
        mPosition = positionMs;
        mStartedAt = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        return mPlaying ? mPosition + SystemClock.uptimeMillis() - mStartedAt : mPosition;
    }

    public long getDuration() {
        return 0;
    }

    public void setDisplayMode(int mode) {
        mListener.onDisplayModeChanged(mode);
    }

    /** Accepted; the stand-in renders nothing. */
    public void pauseRendering() {
    }

    /** Accepted; the stand-in renders nothing. */
    public void resumeRendering() {
    }

    public void shutdown() {
        mUri = null;
        mLoaded = false;
        mPlaying = false;
    }

    /** Accepted; the stand-in shows no buttons. */
    public void setInfoButtonEnabled(boolean enabled) {
    }

    /** Accepted; the stand-in shows no buttons. */
    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    /** Accepted; the stand-in shows no buttons. */
    public void setStereoModeButtonEnabled(boolean enabled) {
    }
}
