package com.teltezo.baselibrary.helper;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.adapter.KTabPagerAdapter;
import com.teltezo.baselibrary.bean.KTab;

/**
 * Joins a tab strip (teltezo_tab_pager_tab_layout) and a pager (teltezo_tab_pager_view_pager) found
 * in a layout: the pager shows the adapter's pages and the strip their titles.
 */
public class KTabPagerHelper {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    public static KTabPagerHelper with() {
        return new KTabPagerHelper();
    }

    public KTabPagerHelper init(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.teltezo_tab_pager_tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.teltezo_tab_pager_view_pager);
        return this;
    }

    public void setOriginalAdapter(KTabPagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Builds the page of one tab.
     */
    public interface TabPagerOperation {
        Fragment getItem(KTab tab, int position);
    }

    /**
     * Posted when a pager's current page changes, so a tab strip elsewhere can follow it.
     */
    public static class TabPagerUpdateEvent {
        private int position;
        private Object extra;

        public TabPagerUpdateEvent(int position, Object extra) {
            this.position = position;
            this.extra = extra;
        }

        public int getPosition() {
            return position;
        }
    }
}
