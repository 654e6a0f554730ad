/*
 * Turns Tag objects into TagView children and places them left to right, wrapping to a new row
 * when the next tag would pass the right padding. addTag builds each view and wires its listeners.
 * onMeasure and onLayout apply the same wrap rule, so the measured height matches the positions
 * laid out. mTags holds the same tags as the children, in the same order.
 */
package com.welmenia.goldpanda.framework.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表: tags laid out in rows that wrap. A tap on a tag tells the click listener; a checkable
 * tag also flips its checked state and tells the checked listener.
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public interface OnTagCheckedChangedListener {
		void onTagCheckedChanged(TagView tagView, Tag tag);
	}

	private final List<Tag> mTags = new ArrayList<Tag>();
	private OnTagClickListener mOnTagClickListener;
	private OnTagCheckedChangedListener mOnTagCheckedChangedListener;
	private int mTagViewTextColorResId;
	/**
	 * mSpacing is 8 dp in pixels and serves as the gap between tags, the gap between rows and the
	 * padding inside each tag. At density 2 it is 16 px, giving 16 px left and right and 8 px top
	 * and bottom.
	 */
	private final int mSpacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	}

	public void setOnTagClickListener(OnTagClickListener l) {
		mOnTagClickListener = l;
	}

	public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener l) {
		mOnTagCheckedChangedListener = l;
	}

	public void setTagViewTextColorRes(int resId) {
		mTagViewTextColorResId = resId;
	}

	/**
	 * Old views and records are cleared first, so repeated calls replace the tags instead of
	 * adding to them. Tags set this way are never checkable.
	 */
	public void setTags(List<? extends Tag> tags) {
		removeAllViews();
		mTags.clear();
		if (tags != null) {
			for (Tag tag : tags) {
				addTag(tag, false);
			}
		}
	}

	public void addTag(final Tag tag, final boolean checkable) {
		mTags.add(tag);
		final TagView tagView = new TagView(getContext());
		tagView.setText(tag.getTitle());
		// The View tag slot keeps the model object with its view.
		tagView.setTag(tag);
		int pad = mSpacing;
		tagView.setPadding(pad, pad / 2, pad, pad / 2);
		if (tag.getBackgroundResId() > 0) {
			tagView.setBackgroundResource(tag.getBackgroundResId());
		}
		// A color resource of 0 means none was chosen, so the view keeps its default text color.
		if (mTagViewTextColorResId > 0) {
			tagView.setTextColor(getResources().getColor(mTagViewTextColorResId));
		}
		// A tag that is not checkable always starts unchecked, whatever its checked field says.
		tagView.setChecked(checkable && tag.isChecked());
		tagView.setClickable(true);
		if (checkable) {
			// Only checkable tags write their state back to the model. CompoundButton calls this
			// listener only when the state actually changes.
			tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					tag.setChecked(isChecked);
					if (mOnTagCheckedChangedListener != null) {
						mOnTagCheckedChangedListener.onTagCheckedChanged(tagView, tag);
					}
				}
			});
		}
		tagView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// TagView is a CheckBox, so a tap toggles it before onClick runs. This line undoes
				// that toggle for tags that are not checkable.
				if (!checkable) {
					tagView.setChecked(false);
				}
				if (mOnTagClickListener != null) {
					mOnTagClickListener.onTagClick(tagView, tag);
				}
			}
		});
		addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Under UNSPECIFIED the size carries no limit, so no row ever wraps.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > left padding test keeps a tag wider than the view alone on its row instead
			// of wrapping it without end. A 500 px tag in a 400 px view still sits at the row
			// start.
			if (x + child.getMeasuredWidth() + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
				x = getPaddingLeft();
				// Example with padding 0, spacing 16 and tags 120 px wide in a 300 px view: the
				// first tag sits at 0 and the second at 136, ending at 256. The third would end at
				// 392, past 300, so it starts the next row at x 0 and y = rowHeight + 16.
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + mSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// The width is the full given size. The height is the bottom of the last row plus the
		// bottom padding, so with no visible children it is the paddings alone.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The wrap test uses the width actually assigned, r - l. It matches the one in onMeasure,
		// so children land where their rows were counted.
		int maxWidth = r - l;
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x + w + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
