/*
 * Supplies one KLanternSlidesFragment per BannerInfo to a ViewPager and uses each slide's name as
 * its page title, passing a fixed size to the fragments only when both dimensions are positive.
 */
package com.teltezo.baselibrary.view.BannerView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teltezo.baselibrary.adapter.KBaseFragmentStatePagerAdapter;

import java.util.List;

/**
 * @desc 轮播图 ViewPager 适配器
 */

public class BannerPagerAdapter extends KBaseFragmentStatePagerAdapter<BannerInfo> {
    /**
     * -1 marks "no size given"; only values above 0 are forwarded to the fragments.
     */
    private int width = -1,height = -1;

    public BannerPagerAdapter(FragmentManager fm,Context context,List<BannerInfo> list) {
        super(fm,context,list);
    }
    public BannerPagerAdapter(FragmentManager fm,Context context,List<BannerInfo> list,int width,int height) {
        this(fm,context,list);
        this.height = height;
        this.width = width;
    }

    @Override
    public CharSequence getPageTitle(int position) {
       // An empty or null list gives an empty title; otherwise the slide name, which may itself be
       // null.
       return(getList()!=null && !getList().isEmpty())?getList().get(position).getName():"";
    }

    @Override
    public Fragment getItem(int position) {
        // Both dimensions must be positive to use the sized factory, e.g. width 720 with height 0
        // falls back to the unsized one.
        return (width>0&&height>0)?KLanternSlidesFragment.newInstance(getList().get(position),width,height): KLanternSlidesFragment.newInstance(getList().get(position));
    }
    
}
