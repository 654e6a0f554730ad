/*
 * Shows a swipeable set of advertisement images, one page per AdvertisingInfo in the given list.
 * instantiateItem inflates a page, loads its image from the media URL with Picasso and records the
 * view in a map keyed by position, and destroyItem later uses that map to find the view to remove.
 * Tapping an image posts an AdOnClickedEvent on the default EventBus, so whatever reacts to the
 * click subscribes to that event rather than to this adapter.
 */
package com.welmenia.goldpanda.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.AdvertisingInfo;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPagerAdapter extends PagerAdapter {
    private List<AdvertisingInfo> mAdvertisings;
    private ViewPager mPhotoPager;
    private LayoutInflater mInflater;
    /**
     * Holds the live page view for each position; destroyItem relies on it because it looks the
     * view up by position instead of using the object it is passed.
     */
    private Map<Integer, View> mMapView = new HashMap<Integer, View>();
    private Context context;


    public AdPagerAdapter(List<AdvertisingInfo> advertisings, Context context, ViewPager photoPager) {
        this.mAdvertisings = advertisings;
        this.mPhotoPager = photoPager;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Works because instantiateItem returns the page view itself as the key object.
        return v == o;
    }

    @Override
    public int getCount() {
        return mAdvertisings.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("destroyItem");
        // Removes the stored view and then drops the entry, so a later instantiateItem at the same
        // position stores a fresh view.
        container.removeView(mMapView.get(position));
        mMapView.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent because container.addView attaches it at the end of this
        // method.
        View view = mInflater.inflate(R.layout.item_start_advertising_page, null);
        ImageView photoImageV = (ImageView) view.findViewById(R.id.photoImageV);

        final AdvertisingInfo advertising = mAdvertisings.get(position);
        photoImageV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on an ad with an empty or null ad_url does nothing; otherwise the whole
                // AdvertisingInfo is carried in the event.
                if (!TextUtils.isEmpty(advertising.getAd_url())) {
                    EventBus.getDefault().post(new AdOnClickedEvent(advertising));
                }
            }
        });

        // With no media_content the image view keeps whatever the layout shows.
        if (!TextUtils.isEmpty(advertising.getMedia_content())) {
            Picasso.with(context).load(advertising.getMedia_content()).into(photoImageV);
        }
        mMapView.put(position, view);

        container.addView(view);
        return view;
    }


    /**
     * 广告页点击事件
     */
    public class AdOnClickedEvent {
        private AdvertisingInfo advertising;

        public AdOnClickedEvent(AdvertisingInfo advertising) {
            this.advertising = advertising;
        }


        public AdvertisingInfo getAdvertising() {
            return advertising;
        }

        public void setAdvertising(AdvertisingInfo advertising) {
            this.advertising = advertising;
        }
    }


}
