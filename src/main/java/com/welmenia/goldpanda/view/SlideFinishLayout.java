/*
 * Lets the content follow a sideways drag and snap back on release, telling the listener when the
 * drag passed a third of the width. onInterceptTouchEvent claims a drag that starts over a child,
 * and onTouchEvent moves the content and decides on release. Both share downX, downY and sliding,
 * which only the intercept resets on ACTION_DOWN.
 */
package com.welmenia.goldpanda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A layout that follows a sideways swipe of its content and, once the swipe passes a third of its
 * width, tells its listener which way the content left: 1 to the left, 2 to the right.
 * setSlidingDirection picks the swipes it follows: 1 to the right only, 2 to the left only,
 * anything else both.
 */
public class SlideFinishLayout extends RelativeLayout {

    public interface OnSildingFinishListener {
        void onSildingFinish(int slidingDirection);
    }

    private OnSildingFinishListener onSildingFinishListener;
    private int slidingDirection;
    private final int touchSlop;
    private float downX, downY;
    private boolean sliding;

    public SlideFinishLayout(Context context) {
        this(context, null);
    }

    public SlideFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    public void setSlidingDirection(int slidingDirection) {
        this.slidingDirection = slidingDirection;
    }

    /**
     * 1 admits only rightward drags (dx > 0), 2 only leftward, and 0, the default, or any other
     * value both.
     */
    private boolean allowed(float dx) {
        return slidingDirection == 1 ? dx > 0 : slidingDirection == 2 ? dx < 0 : true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // A slide must pass the touch slop and be over twice as wide as tall: 30 px across
                // and 10 down qualifies (30 > 20), 30 across and 20 down doesn't.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(ev.getRawY() - downY) && allowed(dx)) {
                    sliding = true;
                }
                break;
        }
        return sliding || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getRawX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Repeated here because once this view owns the gesture, later moves come straight
                // here and skip the intercept.
                if (!sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(event.getRawY() - downY) && allowed(dx)) {
                    sliding = true;
                }
                if (sliding && allowed(dx)) {
                    scrollTo((int) -dx, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                // On a 1080 px wide layout, a release 400 px right of the press passes the 360 px
                // threshold and reports 2.
                if (sliding && allowed(dx) && Math.abs(dx) > getWidth() / 3 && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish(dx > 0 ? 2 : 1);
                }
                sliding = false;
                return true;
        }
        return true;
    }
}
