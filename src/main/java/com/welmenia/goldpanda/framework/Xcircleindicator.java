/*
 * Draws a row of dots, one per page, with the dot at currentPage white and the rest gray. initData
 * changes the count, so it asks for a new measure as well as a redraw, because the width depends
 * on the count. setCurrentPage only redraws, since the size stays the same. A currentPage outside
 * 0 to count - 1 leaves every dot gray.
 */
package com.welmenia.goldpanda.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器: one dot per page, the current page's dot filled.
 */
public class Xcircleindicator extends View {

	private int count;
	private int currentPage;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	public Xcircleindicator(Context context) {
		this(context, null);
	}

	public Xcircleindicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp in pixels. At density 2 it is 6 px, so each dot gets a slot 4 ×
		// radius = 24 px wide.
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	/** count pages, the current one first */
	public void initData(int count, int currentPage) {
		this.count = count;
		this.currentPage = currentPage;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width holds count slots plus padding, so a count of 0 measures as padding only and
		// draws nothing.
		int w = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The row is centered. With width 100, count 3 and radius 6, the row is 72 px wide, so
		// start = (100 - 72) / 2 + 12 = 26 and the centers fall at 26, 50 and 74.
		float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(start + i * radius * 4, cy, radius, paint);
		}
	}
}
