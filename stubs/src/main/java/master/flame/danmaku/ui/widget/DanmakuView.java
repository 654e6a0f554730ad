/*
 * Stand-in for DanmakuFlameMaster (a comment-overlay renderer, not rebuilt here): the overlay view. It
 * draws nothing: it keeps the comments its parser gave and those added, reports prepared on the
 * main looper after prepare(), and keeps a clock that runs from start() and stands still while
 * paused. While the view is not shown, no comment is visible.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final Danmakus mDanmakus = new Danmakus();
    private DrawHandler.Callback mCallback;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mTimeBase;     // clock time at which the overlay's time was 0
    private long mPausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        IDanmakus parsed = parser.getDanmakus();
        for (int i = 0; parsed != null && i < parsed.size(); i++) {
            mDanmakus.addItem(parsed.get(i));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        mStarted = true;
        mPaused = false;
        mTimeBase = SystemClock.uptimeMillis();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mPausedAt = SystemClock.uptimeMillis();
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            mTimeBase += SystemClock.uptimeMillis() - mPausedAt;
        }
    }

    public void release() {
        mPrepared = false;
        mStarted = false;
        mPaused = false;
    }

    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mTimeBase;
    }

    public void addDanmaku(BaseDanmaku item) {
        mDanmakus.addItem(item);
    }

    /** The comments kept, or none while the overlay is not shown. */
    public IDanmakus getCurrentVisibleDanmakus() {
        return getVisibility() == VISIBLE ? mDanmakus : new Danmakus();
    }

    /** Accepted; no frames are drawn. */
    public void showFPS(boolean show) {
    }

    /** Accepted; nothing is cached. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }
}
