package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltezo.baselibrary.bean.KTab;
import com.teltezo.baselibrary.helper.KTabPagerHelper;

import java.util.List;

/**
 * One page per KTab, titled by the tab's name; the page itself comes from the caller's
 * TabPagerOperation. update() replaces the tabs: a page is kept only where the same tab name stays
 * at the same position, the others are built anew.
 */
public class KTabPagerAdapter extends FragmentPagerAdapter {

    private List<KTab> mTabs;
    private KTabPagerHelper.TabPagerOperation mOperation;

    public KTabPagerAdapter(FragmentManager fm, Context context, List<KTab> list, KTabPagerHelper.TabPagerOperation operation) {
        super(fm);
        mTabs = list;
        mOperation = operation;
    }

    public List<KTab> getList() {
        return mTabs;
    }

    @Override
    public int getCount() {
        return mTabs == null ? 0 : mTabs.size();
    }

    public void update(List<KTab> list) {
        mTabs = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mOperation.getItem(mTabs.get(position), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        String name = mTabs.get(position).getName();
        return ((long) position << 32) | ((name == null ? 0 : name.hashCode()) & 0xffffffffL);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
