/*
 * Carousel widget that inflates a ViewPager with a "current/total" page indicator, a bottom title
 * bar, a live badge and a placeholder image. Callers set the fragment size with setWH, then call
 * setAdapter, which builds a BannerPagerAdapter, makes the pager visible and wires a page listener
 * that keeps the indicator, title, name icon and badge in step with the selected page.
 * startAutoPlay runs a Timer whose task posts a page advance to the UI thread every 3 s, wrapping
 * to the first page. setEmpty swaps the pager for a placeholder and stops auto play; the static
 * post methods send banner click events through the default EventBus.
 */
package com.teltezo.baselibrary.view.BannerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.bean.event.BannerClickEvent;
import com.teltezo.baselibrary.helper.KProgressHelper;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 轮播图控件
 */

public class BannerView extends RelativeLayout {

    private boolean isAutoPlay = false, isAutoPlayStart = false;
    private ViewPager mViewPager;
    private TextView mTxtIndicator, mTxtCurrentIndicator;
    private TextView mTitle;//标题，显示在底部
    private ImageView liveType;//有的banner需要 显示是否是 直播 
    private KProgressHelper mProgressHelper;

    private ImageView empty_img;//显示默认图片
    private View slides_bottom;//轮播图片的标题栏

    /**
     * -1 until setWH is called; BannerPagerAdapter treats any non-positive value as "no size".
     */
    private int height = -1, width = -1;

    /**
     * Null whenever auto play is stopped; at most one Timer is kept at a time.
     */
    private Timer mTimer;
    /**
     * Kept so the next setTitleView can unregister it before adding a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's children become children of this view and the
        // lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.teltezo_module_view_lantern_slides, this, true);
        mViewPager = (ViewPager) BannerView.this.findViewById(R.id.teltezo_lantern_slides_pager);
        mTxtIndicator = (TextView) BannerView.this.findViewById(R.id.teltezo_lantern_slides_txt_indicator);
        mTxtCurrentIndicator = (TextView) BannerView.this.findViewById(R.id.teltezo_lantern_slides_txt_current_indicator);
        mTitle = (TextView) BannerView.this.findViewById(R.id.teltezo_lantern_slides_item_title);
        liveType = (ImageView) BannerView.this.findViewById(R.id.teltezo_lantern_slides_live_type);
        empty_img = (ImageView) BannerView.this.findViewById(R.id.teltezo_lantern_slides_empty_img);
        slides_bottom =  BannerView.this.findViewById(R.id.teltezo_lantern_slides_bottom);
        mProgressHelper = new KProgressHelper(this);
    }

    /**
     * The size is read only here, so setWH must be called first; a later setWH does not affect an
     * adapter already created.
     */
    public void setAdapter(Context context,FragmentManager fm, List<BannerInfo> banners) {
        final BannerPagerAdapter lanternSlidesPagerAdapter = new BannerPagerAdapter(fm,context,banners,width, height);
        setAdapter(lanternSlidesPagerAdapter);
    }

    public void setWH(int width, int height) {
        this.height = height;
        this.width = width;
    }

    /**
     * Resizes the pager's parent container, not the pager itself, and requires that parent to
     * already have layout params.
     */
    public void setHeight(int height) {
        if (mViewPager != null) {
            View parent = (View) mViewPager.getParent();
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.height = height;
            parent.setLayoutParams(params);
        }
    }

    public void setAdapter(BannerPagerAdapter adapter) {
        if (adapter == null || mViewPager == null) return;
        mViewPager.setAdapter(adapter);
        // show runs before setTitleView so that setTitle can then hide the live badge again when
        // the first slide has no live icon.
        show();
        setTitleView();
    }

    /**
     * Undoes setEmpty; the live badge is made visible here and stays visible if the current
     * slide's title is empty, because setTitle changes it only for non-empty titles.
     */
    public void show() {
        View parent = (View) getTxtIndicator().getParent();
        if (parent != null)
            parent.setVisibility(VISIBLE);
        empty_img.setVisibility(GONE);
        slides_bottom.setVisibility(VISIBLE);
        mViewPager.setVisibility(VISIBLE);
        liveType.setVisibility(VISIBLE);
    }

    /**
     * Hides only the indicator's parent container; the pager and title bar keep their visibility.
     */
    public void hide() {
        View parent = (View) getTxtIndicator().getParent();
        if (parent != null)
            parent.setVisibility(GONE);
    }

    public TextView getTxtIndicator() {
        return mTxtIndicator;
    }

    public KProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    /**
     * Requires an adapter on the pager. The count is captured once, e.g. 5 slides give "/5" and
     * "1", and selecting position 2 shows "3"; adapter changes made later are not reflected in the
     * total.
     */
    public void setTitleView() {
        if (mTitle == null)
            return;
        setTitle();
        final int count = mViewPager.getAdapter().getCount();
        mTxtIndicator.setText("/" + count);
        mTxtCurrentIndicator.setText("" + 1);
        // Each call replaces the listener registered by the previous call.
        if (mPageChangeListener != null)
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle();
                mTxtIndicator.setText("/" + count);
                mTxtCurrentIndicator.setText("" + (position + 1));
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Reads the current page of the adapter; when its title is empty, the title text, name icon
     * and live badge all keep the previous page's values.
     */
    private void setTitle() {
        if (mTitle == null)
            return;
        CharSequence pageTitle = mViewPager.getAdapter().getPageTitle(mViewPager.getCurrentItem());
        if (!TextUtils.isEmpty(pageTitle)) {
            mTitle.setText(pageTitle);
            // Assumes the pager holds a BannerPagerAdapter, as set through setAdapter.
            BannerPagerAdapter adapter = (BannerPagerAdapter) mViewPager.getAdapter();
            BannerInfo lanternSlides = adapter.getList().get(mViewPager.getCurrentItem());
            Drawable nameIcon = null;
            if (lanternSlides.getNameIconId() != 0)
                nameIcon = mTitle.getContext().getResources().getDrawable(lanternSlides.getNameIconId());
            // A null drawable clears the icon left by the previous slide; the padding value is in
            // pixels.
            mTitle.setCompoundDrawablesWithIntrinsicBounds(nameIcon, null, null, null);
            mTitle.setCompoundDrawablePadding(8);

            int liveIconId = lanternSlides.getLiveIconId();
            if (liveIconId != 0){
            	liveType.setImageResource(liveIconId);
            	liveType.setVisibility(VISIBLE);
            }else{
            	liveType.setVisibility(GONE);
            }
        }
    }

    /**
     * Cancels any running timer first so only one task advances pages; the first advance comes
     * after 3 s and then every 3 s.
     */
    public void startAutoPlay() {
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        mTimer.schedule(new AutoPlayTask(), 3000L, 3000L);
    }

    public void stopAutoPlay() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private class AutoPlayTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer's background thread, so the position read and the page
            // change are posted to the UI thread.
            if(mViewPager != null){
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewPager.getAdapter() == null)
                            return;
                        int currenPosition = mViewPager.getCurrentItem();
                        // Wraps to the start: with 4 pages, position 3 goes to 0 and position 1
                        // goes to 2; an empty adapter also yields 0.
                        currenPosition = (currenPosition>=(mViewPager.getAdapter().getCount()-1))?0:currenPosition+1;
                        mViewPager.setCurrentItem(currenPosition,true);
                        setTitle();
                    }
                });
            }
        }
    }

    /**
     * Takes a drawable resource id; show reverses the visibility changes, but auto play must be
     * restarted separately.
     */
    public void setEmpty(int live_preview) {
    	stopAutoPlay();
        empty_img.setImageResource(live_preview);
        empty_img.setVisibility(VISIBLE);
        slides_bottom.setVisibility(GONE);
        mViewPager.setVisibility(GONE);
        liveType.setVisibility(GONE);
    }

    /**
     * Static so click handlers can report a banner without a BannerView reference; subscribers of
     * the default EventBus receive the event.
     */
    public static void post(BannerClickEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void post(BannerInfo banner) {
        post(new BannerClickEvent(banner));
    }
}
