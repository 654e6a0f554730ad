/*
 * PagerAdapter over views built elsewhere: each page object is the View itself, added to the pager
 * on instantiateItem and removed on destroyItem. getPageTitle gives each page an optional title.
 */
package com.welmenia.goldpanda.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that are ready-made views, optionally with a title each.
 */
public class IndexMenuPageAdapter extends PagerAdapter {

	private List<View> mPages;
	private ArrayList<String> mTitles;

	public IndexMenuPageAdapter(Context context, List<View> pages) {
		this(context, pages, null);
	}

	public IndexMenuPageAdapter(Context context, List<View> pages, ArrayList<String> titles) {
		this.mPages = pages;
		this.mTitles = titles;
	}

	@Override
	public int getCount() {
		// A null page list counts as zero pages.
		return mPages == null ? 0 : mPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mPages.get(position);
		// A view still held by another parent cannot be added to a new one, so it is detached
		// first.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing or short title list gives null instead of an error: with 3 pages and 2 titles,
		// the third page has no title.
		return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
	}
}
