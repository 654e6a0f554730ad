/*
 * Shows the user's collected articles and live items as two ViewPager pages linked to a
 * CommonTabLayout, with a toolbar action that toggles edit mode on the current page. Each page's
 * fragment is kept in a field so the toolbar, page and tab listeners can read or flip its edit
 * state. The listeners keep the selected tab, the pager position and the right-hand title in step:
 * "完成" while editing, "编辑" otherwise.
 */
package com.welmenia.goldpanda.personal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.base.TabEntity;
import com.welmenia.goldpanda.personal.fragment.MyCollectArticleFragment;
import com.welmenia.goldpanda.personal.fragment.MyCollectLiveFragment;
import com.teltezo.baselibrary.adapter.KTabPagerAdapter;
import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.helper.KTabPagerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;

    private KTabPagerAdapter mTabPagerAdapter;
    private List<KTab> mTabs = new ArrayList<>();

    private MyCollectArticleFragment collectDetailFragment1;
    private MyCollectLiveFragment collectDetailFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initToolBar();
        setMTitle(getString(R.string.my_collect));

        // The boolean returned by the current page's setEdit picks the label: true shows "完成",
        // false shows "编辑". Tab index 0 is the article page and 1 the live page.
        setRightTitle(getString(R.string.edit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                boolean b ;

                if(mTabLayout.getCurrentTab()==0){
                    // The fragment fields are set in getItem, when the adapter first creates
                    // each page, or in onCreate from fragments restored after recreation.
                    b=collectDetailFragment1.setEdit();
                }else{
                    b= collectDetailFragment2.setEdit();
                }

                setRightTitle(b?"完成":"编辑");


            }
        });
        // After recreation the fragment manager already holds the old pages, so they are matched
        // by class and reused instead of being created again.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof MyCollectArticleFragment) {
                    collectDetailFragment1 = (MyCollectArticleFragment) f;
                } else if (f instanceof MyCollectLiveFragment) {
                    collectDetailFragment2 = (MyCollectLiveFragment) f;
                }
            }
        }
        initView();
    }

    private void initView() {
        mTabLayout = (CommonTabLayout) findViewById(R.id.person_my_collect_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.person_my_collect_viewpager);

        // The tab names are what getItem compares to choose a fragment, and their order fixes the
        // page index: 0 for articles, 1 for live.
        mTabs.add(new KTab("文章", null));
        mTabs.add(new KTab("直播", null));


        ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
        // Must list the same names in the same order as mTabs, so a tab index always equals a page
        // index.
        tabEntitys.add(new TabEntity("文章", 0, 0));
        tabEntitys.add(new TabEntity("直播", 0, 0));
        mTabLayout.setTabData(tabEntitys);

        // The article page is created with "post". Any name other than the two shown gets a plain
        // empty Fragment.
        mTabPagerAdapter = new KTabPagerAdapter(getSupportFragmentManager(), getActivity(), mTabs, new KTabPagerHelper.TabPagerOperation() {
            @Override
            public Fragment getItem(KTab tab, int position) {
                Fragment fragment;
                if (tab.getName().equals("文章")) {
                    collectDetailFragment1 = MyCollectArticleFragment.newInstance("post");
                    fragment=collectDetailFragment1;
                } else if (tab.getName().equals("直播")) {
                    collectDetailFragment2 = MyCollectLiveFragment.newInstance();
                    fragment=collectDetailFragment2;

                } else {
                    fragment = new Fragment();

                }
                return fragment;
            }
        });

        mViewPager.setAdapter(mTabPagerAdapter);

        // A swipe reads the new page's edit state for the title, then moves the tab indicator to
        // match.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {


                boolean b  = false;

                if(position==0){
                    b=collectDetailFragment1.getEdit();
                }else if(position==1){
                    b= collectDetailFragment2.getEdit();
                }

                setRightTitle(b?"完成":"编辑");

                mTabLayout.setCurrentTab(position);
            }
        });
        // A tap moves the pager, which also fires onPageSelected when the page changes; the title
        // is set here as well. Reselecting a tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);

                boolean b  = false;

                if(position==0){
                    b=collectDetailFragment1.getEdit();
                }else if(position==1){
                    b= collectDetailFragment2.getEdit();
                }

                setRightTitle(b?"完成":"编辑");
            }

            @Override
            public void onTabReselect(int position) {

            }

        });
    }
}
