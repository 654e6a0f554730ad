package com.welmenia.goldpanda.framework;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的网格: while dragging is enabled, a long press picks an item up; moving the finger
 * over another item moves it there (through the DragGridBaseAdapter), and lifting it puts it
 * down. The enclosing ViewPager keeps its hands off while an item is held.
 */
public class DragGridView extends GridView {

	private boolean dragEnable = false;
	private int dragPosition = INVALID_POSITION;
	private ViewPager viewPager;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!dragEnable || !(getAdapter() instanceof DragGridBaseAdapter)) {
					return false;
				}
				dragPosition = position;
				((DragGridBaseAdapter) getAdapter()).setHideItem(position);
				if (viewPager != null) {
					viewPager.requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
		});
	}

	public void setDragEnable(boolean dragEnable) {
		this.dragEnable = dragEnable;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/** puts a held item down where it is */
	public void stopDrag() {
		if (dragPosition != INVALID_POSITION && getAdapter() instanceof DragGridBaseAdapter) {
			((DragGridBaseAdapter) getAdapter()).setHideItem(INVALID_POSITION);
		}
		dragPosition = INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position != INVALID_POSITION && position != dragPosition) {
					DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
					adapter.reorderItems(dragPosition, position);
					adapter.setHideItem(position);
					dragPosition = position;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
		}
		return true;
	}
}
