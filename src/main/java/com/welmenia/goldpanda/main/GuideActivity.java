/*
 * Shows the three guide images in a swipeable pager with one dot per page below it. The
 * page-change listener keeps the dots and the start button in step with the visible page. The
 * start button stores IS_FIRST as false, opens MainActivity and finishes this activity, so Back
 * does not return to the guide.
 */
package com.welmenia.goldpanda.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.main.activity.MainActivity;
import com.welmenia.goldpanda.util.PreferencesUtils;
import com.teltezo.baselibrary.utils.KScreenUtils;

/**
 * 首次启动的引导页: the guide pages, then the start button on the last page records that the
 * guide was seen and opens the main page.
 */
public class GuideActivity extends AppCompatActivity {
    /**
     * Its length sets the page count, the number of dots and the last page index (length - 1, so 2
     * for three images); adding an image needs no other change.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private View mStartButton;
    private LinearLayout mIndicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        mStartButton = findViewById(R.id.guide_start);
        mIndicators = (LinearLayout) findViewById(R.id.guide_indicators);
        // Both sizes are converted from dp, so the dots keep their physical size on any density:
        // 6dp square with 8dp on each side.
        int indicatorSize = KScreenUtils.dp2px(this, 6);
        int indicatorMargins = KScreenUtils.dp2px(this, 8);
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            lp.setMargins(indicatorMargins, 0, indicatorMargins, 0);
            // Dots are added in page order, so child i in showPage stands for page i.
            mIndicators.addView(new ImageView(this), lp);
        }
        // The listener is only added after setAdapter, so the first page's dot and button state
        // come from this call.
        showPage(0);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, because instantiateItem returns
                // the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(GUIDE_IMAGES[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view instantiateItem added, so the container holds only the
                // pages the pager keeps alive.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before MainActivity starts; PreferencesUtils saves it with
                // apply(), so the write finishes in the background.
                PreferencesUtils.putBoolean(GuideActivity.this, PreferencesUtils.IS_FIRST, false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing takes the guide off the back stack.
                finish();
            }
        });
    }

    /** Marks the page's dot, and offers the start button on the last page only. */
    private void showPage(int position) {
        for (int i = 0; i < mIndicators.getChildCount(); i++) {
            mIndicators.getChildAt(i).setBackgroundResource(i == position
                    ? R.drawable.guide_page_indicator_selected : R.drawable.guide_page_indicator);
        }
        // With three images only position 2 shows the button; GONE rather than INVISIBLE, so it
        // takes no space on other pages.
        mStartButton.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
    }
}
