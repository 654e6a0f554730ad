/*
 * Builds one TextView per page inside a single horizontal LinearLayout, then repaints as the host
 * reports scrolling. setPosition stores the position and offset, recolours the tabs and triggers
 * onDraw, which slides the underline between the current tab and the next. setViewPager must come
 * after the pager has its adapter, because the tabs are built once from the adapter's count; a
 * later change to the adapter needs another call.
 */
package com.welmenia.goldpanda.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;

/**
 * 频道标签栏: one tab per page of the pager, titled by its adapter's page titles, the current tab
 * red and underlined. A tap on a tab shows its page. The pager's page listener stays the host's:
 * the host passes the scroll on through setPosition and scrollToChild.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	/**
	 * Sole child of the scroll view; it holds the tabs in page order, so a child's index equals
	 * its page index.
	 */
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int currentPosition;
	/**
	 * Fraction of the way from currentPosition toward the next page, as reported through
	 * setPosition.
	 */
	private float currentPositionOffset;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private final int tabPadding;

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the tab row stretch to the strip's width when the tabs together are narrower than
		// the strip.
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(2);
		tabPadding = dp(12);
		indicatorPaint.setColor(getResources().getColor(R.color.panda_red));
	}

	private int dp(int value) {
		// Converts dp to pixels for this screen; for example, 12 dp at density 2.0 is 24 px, cast
		// down to an int.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Drops the tabs of any earlier pager, so calling this again rebuilds the row.
		tabsContainer.removeAllViews();
		// With no adapter the row stays empty and onDraw draws nothing.
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// Copied into a final local so that each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null title is replaced with an empty string.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only moves the pager; the strip itself updates when the host passes the
					// resulting scroll back through setPosition.
					CategoryTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Starts on the pager's current page with no offset, so the colours and underline match
		// before any scroll.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0;
		updateTabColors();
	}

	/** follows the pager's scroll: position, the offset to the next page and its pixels */
	public void setPosition(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentPositionOffset = positionOffset;
		updateTabColors();
		// onDraw reads the new offset to move the underline.
		invalidate();
	}

	/** scrolls the strip so that the tab at position stands in its middle */
	public void scrollToChild(int position, int offset) {
		// Positions out of range are ignored, for example before setViewPager or when there are
		// fewer tabs.
		if (position < 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(position);
		// Centres the tab: with its left edge at 300, width 100, strip width 400 and offset 0,
		// scrollX is 300 - (400 - 100) / 2 = 150; a nonzero offset shifts that by its own amount.
		int scrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
		// Negative targets, as for tabs near the start, become 0.
		scrollTo(Math.max(0, scrollX), 0);
	}

	private void updateTabColors() {
		// The colour switches at the halfway point: with position 2 and offset 0.6 tab 3 turns
		// red, while at offset 0.4 tab 2 stays red.
		int selected = currentPositionOffset > 0.5f ? currentPosition + 1 : currentPosition;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Every other tab is set back to gray, so at most one tab is red at a time.
			tab.setTextColor(getResources().getColor(i == selected ? R.color.panda_red : R.color.panda_gray_333));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before tabs exist or while the position is past the last tab.
		if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// Only between two tabs: at the last tab, or with an offset of 0, the line spans just the
		// current tab.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend of the edges: a current left of 0, a next left of 100 and an offset of
			// 0.25 give 0.25 * 100 + 0.75 * 0 = 25.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		int height = getHeight();
		// Spans from height - indicatorHeight to the bottom edge; for example, the 2 dp line is 6
		// px tall at density 3.
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
