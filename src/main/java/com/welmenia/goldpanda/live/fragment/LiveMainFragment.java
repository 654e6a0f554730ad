/*
 * Builds the top-level live screen as a lazily created ViewPager whose tabs come from the
 * arguments. Each tab name maps to a child fragment. The pager stays in step with an outside tab
 * layout through the default EventBus: page changes post a TabPagerUpdateEvent, and a
 * TabLayoutClickEvent selects a page. Event delivery runs only between the lazy start and stop
 * callbacks, which register and unregister this fragment.
 */
package com.welmenia.goldpanda.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.welmenia.goldpanda.R;
import com.teltezo.baselibrary.adapter.KTabPagerAdapter;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.bean.event.TabLayoutClickEvent;
import com.teltezo.baselibrary.helper.KTabPagerHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class LiveMainFragment extends KLazyFragment {
    public static final String TAB_KEY = "tabs";
    private ViewPager mViewPager;
    KTabPagerAdapter mTabPagerAdapter;
    List<KTab> mTabs;

    public static LiveMainFragment newInstance(List<KTab> tabList) {
        LiveMainFragment newsFragment = new LiveMainFragment();
        Bundle bundle = new Bundle();
        // The tab list must be Serializable at runtime, or this cast fails.
        bundle.putSerializable(TAB_KEY, (Serializable) tabList);
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_live_main);

        // The list read back here is the one stored by newInstance; without it mTabs is null.
        mTabs = (List<KTab>) getArguments().getSerializable(TAB_KEY);

        mViewPager = (ViewPager) findViewById(R.id.teltezo_tab_pager_view_pager);

        mTabPagerAdapter = new KTabPagerAdapter(getChildFragmentManager(), getActivity(), mTabs, new KTabPagerHelper.TabPagerOperation() {
            @Override
            public Fragment getItem(KTab tab, int position) {

                String tabName = tab.getName();
                // Tabs are matched by exact name. Any name other than the three known ones gets an
                // empty Fragment.
                if (tabName.equals("精选")) {
                    return LivePerfectFragment.newInstance();
                } else if (tabName.equals("今日")) {
                    return LiveTodayFragment.newInstance();
                } else if (tabName.equals("分类")) {
                    return LiveCategoryFragment.newInstance();
                } else {
                    return new Fragment();
                }
            }
        });

        mViewPager.setAdapter(mTabPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The event carries the page index from getCurrentItem, which equals position at
                // this point, and a null second argument.
                EventBus.getDefault().post(new KTabPagerHelper.TabPagerUpdateEvent(mViewPager.getCurrentItem(),null));
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted TabLayoutClickEvent, but only while
     * this fragment is registered.
     */
    public void onEventMainThread(TabLayoutClickEvent event) {
        int position = event.getPosition();
        mViewPager.setCurrentItem(position);
    }


    @Override
    protected void onFragmentStopLazy() {
        // Unregistering on stop keeps a hidden or stopped fragment from switching pages.
        EventBus.getDefault().unregister(this);
        super.onFragmentStopLazy();
    }

    @Override
    protected void onFragmentStartLazy() {
        // EventBus throws when a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(LiveMainFragment.this)) {
            EventBus.getDefault().register(LiveMainFragment.this);
        }
        super.onFragmentStartLazy();
    }
}
