/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the starting intent, with a
 * "current/total" counter in the title bar. onCreate builds one PhotoView per URL up front and
 * starts each image loading, and the inner pager adapter only adds and removes those same view
 * instances. A page-change listener keeps the counter and the info view in step with the visible
 * page, and the back button closes the activity.
 */
package com.welmenia.goldpanda.basemedia.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.view.ImageInfoView;
import com.teltezo.baselibrary.utils.KPicassoUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailBrowserActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = ImageDetailBrowserActivity.class.getSimpleName();

    private ImageView image_bowser_back;
    private TextView image_bowser_title;
    private ArrayList<String> list = new ArrayList<>();
    private ViewPager mMediaPager;
    private ViewPagerAdapter mMediaAdapter;
    private ImageInfoView info;
    private int initPosition;
    private List<PhotoView> imageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_view);
        // Defaults to -1 when the extra is absent, which the range check below treats as "stay on
        // the first page".
        initPosition = getIntent().getIntExtra("init_position", -1);
        // The "images" extra must be present; every later size check and the pager count come from
        // this list.
        list = getIntent().getStringArrayListExtra("images");
        // Every view is created and starts loading here, so the adapter can hand out the same
        // instances by index instead of building views on demand.
        for (int i = 0; i < list.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            KPicassoUtils.get().displayImage(list.get(i), photoView);
            imageViews.add(photoView);
        }
        image_bowser_back = (ImageView) findViewById(R.id.image_bowser_back);
        image_bowser_title = (TextView) findViewById(R.id.image_bowser_title);
        image_bowser_title.setText("1/" + list.size());

        info = (ImageInfoView) findViewById(R.id.info);
        info.setTxt("");
        image_bowser_back.setOnClickListener(this);
        mMediaPager = (ViewPager) findViewById(R.id.media_topline_viewpager);
        mMediaAdapter = new ViewPagerAdapter();
        mMediaPager.setAdapter(mMediaAdapter);
        mMediaPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, so position 2 of 5 images shows "3/5".
                image_bowser_title.setText(position + 1 + "/" + list.size());
                // The info text is chosen by page index: index 1 gets one value, and every other
                // index gets another.
                if (position == 0){
                    info.setTxt("");
                }else if(position == 1){
                    info.setTxt(" ");
                }else{
                    info.setTxt("");
                }

            }

        });
        // The listener is registered before this jump, so it fires for the new page and replaces
        // the initial "1/N" title. Zero is excluded because the pager already starts there.
        if (initPosition > 0 && initPosition < list.size()) {
            mMediaPager.setCurrentItem(initPosition);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_bowser_back:
                finish();
                break;
        }
    }

    /**
     * Serves the prebuilt PhotoViews by position. The page key returned from instantiateItem is
     * the view itself, which is why isViewFromObject can compare by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; the list keeps it, so the image does not have
            // to reload when the page comes back.
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));

            return imageViews.get(position);
        }

    }
}
