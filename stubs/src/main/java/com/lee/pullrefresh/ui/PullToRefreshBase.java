/*
 * Stand-in for PullToRefreshBase of the pull-to-refresh library com.lee.pullrefresh.ui (a source
 * library that no registry serves). Own code written from the app's callers: a view that holds a
 * refreshable view, shows a header while it is pulled down or refreshing and a footer while it is
 * pulled up or loading, and tells an OnRefreshListener when a refresh or a load starts.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user (or doPullRefreshing) starts a refresh, and when a load of more starts. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, DOWN = 1, UP = 2;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private OnRefreshListener<T> mListener;
    private boolean mPullLoadEnabled;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private CharSequence mLastUpdatedLabel;
    private float mDownY;
    private int mDirection = NONE;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = makeBar(context);
        mFooter = makeBar(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.DKGRAY);
        bar.setVisibility(GONE);
        return bar;
    }

    /** Makes the view that is refreshed (a ListView for PullToRefreshListView). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at its top, so a pull down refreshes. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its last row at its bottom, so a pull up loads more. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /** Whether pulling up at the end of the list loads more. */
    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /** Whether scrolling to the end of the list loads more (see PullToRefreshListView). */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
        showFooter();
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /** With no more data, pulling up or scrolling to the end loads nothing and the footer says so. */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        showFooter();
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /** The time of the last refresh, shown in the header. */
    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedLabel = label;
    }

    /** Starts a pull-down refresh after delayMillis, as if the user had pulled. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /** Ends the pull-down refresh: the header goes away. */
    public void onPullDownRefreshComplete() {
        mPullRefreshing = false;
        setHeaderHeight(0, null);
    }

    /** Ends the pull-up load: the footer goes away (or tells that there is no more data). */
    public void onPullUpRefreshComplete() {
        mPullLoading = false;
        showFooter();
    }

    public boolean isPullLoading() {
        return mPullLoading;
    }

    protected void startRefreshing() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        setHeaderHeight(mThreshold, "正在刷新...");
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        if (mPullLoading || !mHasMoreData) {
            return;
        }
        mPullLoading = true;
        showFooter();
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
    }

    private void setHeaderHeight(int height, String text) {
        if (text != null && !TextUtils.isEmpty(mLastUpdatedLabel)) {
            text = text + "\n最后更新：" + mLastUpdatedLabel;
        }
        mHeader.setText(text);
        mHeader.getLayoutParams().height = height;
        mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
        mHeader.requestLayout();
    }

    private void showFooter() {
        String text = mPullLoading ? "正在加载..." : (!mHasMoreData && mScrollLoadEnabled) ? "没有更多数据了" : null;
        setFooterHeight(text == null ? 0 : mThreshold * 2 / 3, text);
    }

    private void setFooterHeight(int height, String text) {
        mFooter.setText(text);
        mFooter.getLayoutParams().height = height;
        mFooter.setVisibility(height > 0 ? VISIBLE : GONE);
        mFooter.requestLayout();
    }

    /** Decides from a move of dy since the touch went down whether it pulls down, up or neither. */
    private void detectPull(float dy) {
        if (mDirection == NONE && !mPullRefreshing && !mPullLoading) {
            if (dy > mTouchSlop && isReadyForPullDown()) {
                mDirection = DOWN;
            } else if (dy < -mTouchSlop && mPullLoadEnabled && mHasMoreData && isReadyForPullUp()) {
                mDirection = UP;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDirection = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectPull(ev.getY() - mDownY);
        }
        return mDirection != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // touches that no child takes (an empty list) come here from the start
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDirection = NONE;
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectPull(ev.getY() - mDownY);
        }
        if (mDirection == NONE) {
            return true;
        }
        int pulled = (int) Math.abs((ev.getY() - mDownY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDirection == DOWN) {
                    setHeaderHeight(pulled, pulled >= mThreshold ? "松开刷新" : "下拉刷新");
                } else {
                    setFooterHeight(pulled, pulled >= mThreshold ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean enough = ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mThreshold;
                int direction = mDirection;
                mDirection = NONE;
                if (direction == DOWN) {
                    if (enough) {
                        startRefreshing();
                    } else {
                        setHeaderHeight(0, null);
                    }
                } else if (enough) {
                    startLoading();
                } else {
                    showFooter();
                }
                return true;
            default:
                return true;
        }
    }
}
