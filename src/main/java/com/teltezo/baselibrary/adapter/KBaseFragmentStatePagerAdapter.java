/*
 * Pages one fragment per element of a list kept by reference; subclasses supply getItem, and a
 * null list shows no pages.
 */
package com.teltezo.baselibrary.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager of fragments, one page per list element.
 */
public abstract class KBaseFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {

    private List<T> mList;

    public KBaseFragmentStatePagerAdapter(FragmentManager fm, Context context, List<T> list) {
        super(fm);
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return mList == null ? 0 : mList.size();
    }
}
