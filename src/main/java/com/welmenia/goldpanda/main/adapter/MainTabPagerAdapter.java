/*
 * Feeds a fragment state pager from a list of tab entries, taking each page's title and fragment
 * from the entry at that position.
 */
package com.welmenia.goldpanda.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.teltezo.baselibrary.adapter.KBaseFragmentStatePagerAdapter;

import java.util.List;

public class MainTabPagerAdapter extends KBaseFragmentStatePagerAdapter<CustomTabEntity> {

    public MainTabPagerAdapter(FragmentManager fm, Context context, List<CustomTabEntity> list) {
        super(fm, context, list);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getList().get(position).getTabTitle();
    }

    @Override
    public Fragment getItem(int position) {
        // Every entry's object must be a Fragment, or this cast fails when the page is built.
        return (Fragment) getList().get(position).getObject();
    }
}
