package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the project's changed Vitamio MediaController (a player control bar, not rebuilt
 * here). It uses the view it is given as its bar: hide() hides it, and a tap on it plays or pauses
 * the video and tells the play-button listener whether it now plays. It has no full-screen button,
 * so the full-screen listener is only kept.
 */
public class MediaController extends FrameLayout {
    public interface OnFullScreenListener {
        void onChange(View view);
    }

    public interface OnPlayButtonListener {
        void onButtonClick(boolean isPlaying);
    }

    private final View mRoot;
    private VideoView mPlayer;
    private OnFullScreenListener mOnFullScreenListener;
    private OnPlayButtonListener mOnPlayButtonListener;

    public MediaController(Context context, boolean fromXml, View root) {
        super(context);
        mRoot = root;
        if (mRoot != null) {
            mRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayer == null) {
                        return;
                    }
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                    } else {
                        mPlayer.start();
                    }
                    if (mOnPlayButtonListener != null) {
                        mOnPlayButtonListener.onButtonClick(mPlayer.isPlaying());
                    }
                }
            });
        }
    }

    void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    public void hide() {
        if (mRoot != null) {
            mRoot.setVisibility(View.GONE);
        }
    }

    public void setOnFullScreenListener(OnFullScreenListener l) {
        mOnFullScreenListener = l;
    }

    public void setOnPlayButtonListener(OnPlayButtonListener l) {
        mOnPlayButtonListener = l;
    }
}
