/*
 * Stand-in for ConvenientBanner of the changed copy of ConvenientBanner (com.bigkoo.convenientbanner;
 * no registry serves it). Own code written from the app's callers: a ViewPager of pages made by
 * Holders, a row of page dots, a title line that a TitlePagerChangeListener fills for the current
 * page, page taps passed to an OnItemClickListener, and turning to the next page at an interval
 * (paused while touched).
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.holder.TitlePagerChangeListener;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager mViewPager;
    private final TextView mTitle;
    private final LinearLayout mIndicator;
    private final List<View> mPages = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private int[] mIndicatorIds;
    private int mPageHeight;
    private TitlePagerChangeListener<T> mTitleListener;
    private OnItemClickListener mItemClickListener;
    private boolean mTurning;
    private boolean mPausedByTouch;
    private long mTurningTime;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mTurning && mPages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size(), true);
                postDelayed(mTurn, mTurningTime);
            }
        }
    };

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // The published ConvenientBanner loops by default, so a swipe past the last page comes
            // back to the first. This stub has exactly one pager position per page, so a swipe
            // stops at either end, and only the timed turn wraps from the last page back to the
            // first.
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setBackgroundColor(0x66000000);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * density);
        mTitle.setPadding(padding, padding, padding, padding);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTitle, titleParams);

        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER_VERTICAL);
        mIndicator.setPadding(padding, 0, padding, 0);
        addView(mIndicator);
        setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /** Makes one page per data item, each by a Holder from the creator, and shows the first. */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mPages.clear();
        mPageHeight = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            @SuppressWarnings("unchecked")
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            if (page.getLayoutParams() != null) {
                mPageHeight = Math.max(mPageHeight, page.getLayoutParams().height);
            }
            holder.UpdateUI(getContext(), i, mDatas.get(i));
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
            mPages.add(page);
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        buildIndicator();
        showPage(0);
        requestLayout();
        return this;
    }

    /** Dots, one per page: the first id for other pages, the second for the current one. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        mIndicatorIds = pageIndicatorIds;
        buildIndicator();
        showPage(mViewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        mIndicator.setLayoutParams(params);
        mIndicator.setMinimumHeight((int) (36 * getResources().getDisplayMetrics().density));
        return this;
    }

    public void setTitlePagerChangeListener(TitlePagerChangeListener<T> listener) {
        mTitleListener = listener;
        showPage(mViewPager.getCurrentItem());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Turns to the next page (after the last, the first) every turningTime milliseconds. */
    public ConvenientBanner startTurning(long turningTime) {
        removeCallbacks(mTurn);
        mTurning = true;
        mTurningTime = turningTime;
        postDelayed(mTurn, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurn);
    }

    public boolean isTurning() {
        return mTurning;
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        if (mIndicatorIds == null || mPages.size() < 2) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            mIndicator.addView(dot, params);
        }
    }

    private void showPage(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorIds[i == position ? 1 : 0]);
        }
        if (mTitleListener != null && position >= 0 && position < mDatas.size()) {
            mTitleListener.onTitlePagetChange(mTitle, position, mDatas.get(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the pager can't wrap its pages, so an unfixed height is the pages' own height
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mPageHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mPageHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mTurning) {
            stopTurning();
            mPausedByTouch = true;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPausedByTouch) {
            mPausedByTouch = false;
            startTurning(mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            startTurning(mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
