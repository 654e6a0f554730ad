/*
 * Shows the splash ads received in the "ads" extra in a swipeable pager, with one indicator dot
 * per ad and a skip label that counts down. A single Handler runs two message loops. Message 0
 * recomputes the remaining seconds every 500 ms, and message 1 advances the pager every
 * IMAGE_SCROLL_TIME until the last page. The countdown total is the number of ads times that
 * interval. The activity is left when the countdown ends, when skip is tapped, or when an ad-click
 * event arrives over EventBus; each path first removes both message types so no delayed message
 * runs after finish. EventBus registration lasts from onStart to onStop.
 */
package com.welmenia.goldpanda.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.AdvertisingInfo;
import com.welmenia.goldpanda.main.activity.MainActivity;
import com.welmenia.goldpanda.main.activity.WebViewActivity;
import com.welmenia.goldpanda.main.adapter.AdPagerAdapter;
import com.teltezo.baselibrary.utils.KScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告页面
 */
public class StartAdActivity extends AppCompatActivity {
    private final String TAG = StartAdActivity.class.getSimpleName();
    /**
     * Milliseconds each ad stays on screen before the pager advances; also each ad's share of the
     * countdown total.
     */
    private final long IMAGE_SCROLL_TIME = 2000;
    private AdPagerAdapter myPagerAdapter;
    private List<AdvertisingInfo> mAdvertisings = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private ViewPager mPhotoPager;
    private LinearLayout viewGroupLayout;
    private TextView mTvSkip;
    /**
     * Total countdown in milliseconds; initView replaces it with ads × IMAGE_SCROLL_TIME before
     * the first tick.
     */
    private long mSkipTime = 2000;
    /**
     * Time of the first countdown tick; 0 means not started yet, so the first message 0 records
     * the current time here.
     */
    private long mStartTime = 0;

    private Handler mFinishHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // 设置全屏属性
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_advertising);
        initView();
    }

    @Override
    protected void onStart() {
        // Guarded so that an onStart after an earlier one does not register this activity a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops pending tick and scroll messages so neither runs against a destroyed activity.
        if (null != mFinishHandler) {
            mFinishHandler.removeMessages(0);
            mFinishHandler.removeMessages(1);
        }
        super.onDestroy();
    }

    private void initView() {

        mPhotoPager = (ViewPager) findViewById(R.id.photoPager);
        viewGroupLayout = (LinearLayout) findViewById(R.id.viewGroupLayout);


        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int curPage = -1;
            private int preState = -1;

            @Override
            public void onPageSelected(int position) {
                // imageViews holds one dot per ad in page order, built by setCircle; the selected
                // page's dot is highlighted and every other dot is reset.
                imageViews.get(position).setBackgroundResource(R.drawable.guide_page_indicator_selected);
                for (int i = 0; i < imageViews.size(); i++) {
                    if (position != i) {
                        imageViews.get(i).setBackgroundResource(R.drawable.guide_page_indicator);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                curPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The ArrayList put into the extras by StartActivity; the cast relies on that concrete
        // type.
        mAdvertisings = (ArrayList<AdvertisingInfo>) getIntent().getSerializableExtra("ads");


        myPagerAdapter = new AdPagerAdapter(mAdvertisings, this, mPhotoPager);
        mPhotoPager.setAdapter(myPagerAdapter);

        // Must come after the ads are read, because one dot is created per ad.
        setCircle(mAdvertisings);

        mTvSkip = (TextView) findViewById(R.id.tv_ad_start_skip);
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainPage();
            }
        });

        // what 0: countdown tick, what 1: auto scroll to next ad
        mFinishHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        long currentTime = System.currentTimeMillis();
                        if (mStartTime == 0) {
                            mStartTime = currentTime;
                        }
                        // Remaining milliseconds. Example: with 3 ads mSkipTime is 6000, and 1200
                        // ms after the first tick the remainder is 4800.
                        currentTime = mSkipTime - (currentTime - mStartTime);
                        // Rounds up to whole seconds: 4800 gives 4 plus 1 for the 800 leftover, so
                        // 5. The label reaches 0, and the screen is left, only once the full 6000
                        // ms have passed.
                        currentTime = currentTime / 1000 + (currentTime % 1000 > 0 ? 1 : 0);
                        if (currentTime > 0) {
                            mTvSkip.setText(String.format(getString(R.string.start_ad_skip_format), currentTime));
                            // Ticking every 500 ms keeps the displayed second within half a second
                            // of the real remaining time.
                            mFinishHandler.sendEmptyMessageDelayed(0, 500);
                        } else {
                            startMainPage();
                        }
                        break;
                    case 1:
                        // Stops rescheduling on the last page and does not wrap around to the
                        // first ad.
                        int targetItem = mPhotoPager.getCurrentItem() + 1;
                        if (targetItem < myPagerAdapter.getCount()) {
                            mPhotoPager.setCurrentItem(targetItem);
                            mFinishHandler.sendEmptyMessageDelayed(1, IMAGE_SCROLL_TIME);
                        }
                        break;
                }
            }
        };

        // Set before the first tick is sent, because the tick computes the remaining time from it.
        mSkipTime = mAdvertisings.size() * IMAGE_SCROLL_TIME;
        mFinishHandler.sendEmptyMessage(0);
        // The first advance is delayed by one interval, so the first ad gets a full interval on
        // screen.
        mFinishHandler.sendEmptyMessageDelayed(1, IMAGE_SCROLL_TIME);
    }

    private void setCircle(List<AdvertisingInfo> exAdvertisings) {
        // Dots are 6 dp square with 8 dp left and right margins, converted to pixels for the
        // current screen.
        int indicatorSize = KScreenUtils.dp2px(this, 6);
        int indicatorMargins = KScreenUtils.dp2px(this, 8);
        for (int i = 0; i < exAdvertisings.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            lp.setMargins(indicatorMargins, 0, indicatorMargins, 0);
            imageView.setLayoutParams(lp);
            imageViews.add(imageView);

            // The first dot starts selected to match the pager, which opens on item 0.
            if (i == 0) {
                imageViews.get(i).setBackgroundResource(R.drawable.guide_page_indicator_selected);
            } else {
                imageViews.get(i).setBackgroundResource(R.drawable.guide_page_indicator);
            }
            viewGroupLayout.addView(imageViews.get(i));
        }
    }

    private void startMainPage() {
        if (null != mFinishHandler) {
            mFinishHandler.removeMessages(0);
            mFinishHandler.removeMessages(1);
        }
        Intent intent = new Intent(StartAdActivity.this, MainActivity.class);
        startActivity(intent);
        // Fades between the two screens instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Called by EventBus on the main thread when an ad page posts a click event; the timers are
     * stopped first so the countdown cannot also open the main screen.
     */
    public void onEventMainThread(AdPagerAdapter.AdOnClickedEvent event) {
        if (null != mFinishHandler) {
            mFinishHandler.removeMessages(0);
            mFinishHandler.removeMessages(1);
        }
        AdvertisingInfo advertising = event.getAdvertising();
        Intent intentWeb = new Intent(getApplicationContext(), WebViewActivity.class);
        intentWeb.putExtra("url", advertising.getAd_url());
        Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
        // Main comes first and the web page second, so the web page is on top and Back from it
        // lands on the main screen.
        Intent[] intents = {intentMain, intentWeb};
        startActivities(intents);
        finish();
    }

}
