/*
 * Stand-in for the project's changed ijkplayer media controller (a player control bar, not rebuilt
 * here). It uses the view it is given as its bar: hide() and show() hide and show it, and a tap on
 * it plays or pauses the video and tells the play-button listener whether it now plays. When that
 * view is a ViewGroup, the controller adds its full-screen button to it, which hands itself to the
 * full-screen listener.
 */
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IjkMediaController extends FrameLayout {
    public interface OnFullScreenListener {
        void onChange(View view);
    }

    public interface OnPlayButtonListener {
        void onButtonClick(boolean isPlaying);
    }

    private final View mRoot;
    private IjkVideoView mPlayer;
    private OnFullScreenListener mOnFullScreenListener;
    private OnPlayButtonListener mOnPlayButtonListener;

    public IjkMediaController(Context context, boolean fromXml, View root) {
        super(context);
        mRoot = root;
        if (mRoot == null) {
            return;
        }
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
        if (mRoot instanceof ViewGroup) {
            TextView fullScreen = new TextView(context);
            fullScreen.setText("全屏");
            fullScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFullScreenListener != null) {
                        mOnFullScreenListener.onChange(v);
                    }
                }
            });
            ((ViewGroup) mRoot).addView(fullScreen);
        }
    }

    void setMediaPlayer(IjkVideoView player) {
        mPlayer = player;
    }

    public void show() {
        if (mRoot != null) {
            mRoot.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mRoot != null) {
            mRoot.setVisibility(View.GONE);
        }
    }

    void toggle() {
        if (mRoot != null && mRoot.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public void setOnFullScreenListener(OnFullScreenListener l) {
        mOnFullScreenListener = l;
    }

    public void setOnPlayButtonListener(OnPlayButtonListener l) {
        mOnPlayButtonListener = l;
    }
}
