/*
 * Reorders a DragAdapter's channels by touch. The long-click listener records dragPosition and
 * blanks that cell. onTouchEvent then moves the channel to the cell under the finger on each move,
 * and ends the drag on up or cancel. The listener and the touch handling share dragPosition and
 * moved. The OnChangeListener fires only when at least one move really happened.
 */
package com.welmenia.goldpanda.framework.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * 用户频道网格: a long press picks a channel up, moving the finger over another channel moves it
 * there, and lifting it tells the OnChangeListener that the order changed. Positions given to
 * setNotMovePosion neither move nor take a moved channel.
 */
public class DragGrid extends GridView {

	public interface OnChangeListener {
		void onChange();
	}

	private OnChangeListener onChangeListener;
	private ArrayList<Integer> notMovePositions = new ArrayList<Integer>();
	private int dragPosition = INVALID_POSITION;
	/**
	 * moved is reset at each pickup and set by the first exchange, so a long press lifted without
	 * moving reports no change.
	 */
	private boolean moved;

	public DragGrid(Context context) {
		this(context, null);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press unhandled, so a fixed position or an
				// adapter of another type starts no drag.
				if (notMovePositions.contains(position) || !(getAdapter() instanceof DragAdapter)) {
					return false;
				}
				dragPosition = position;
				moved = false;
				((DragAdapter) getAdapter()).setHidePosition(position);
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	public void setNotMovePosion(ArrayList<Integer> positions) {
		// A null list becomes an empty one, so the contains checks never meet null.
		this.notMovePositions = positions == null ? new ArrayList<Integer>() : positions;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		DragAdapter adapter = (DragAdapter) getAdapter();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				// Each step is measured from the last target. Dragging from 2 over 4 calls
				// exchange(2, 4) and sets dragPosition to 4, so the next cell reached is exchanged
				// with 4, not 2.
				if (position != INVALID_POSITION && position != dragPosition && !notMovePositions.contains(position)) {
					adapter.exchange(dragPosition, position);
					dragPosition = position;
					moved = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The blank cell is shown again before the listener runs, so the listener sees the
				// final order fully drawn.
				adapter.setHidePosition(INVALID_POSITION);
				dragPosition = INVALID_POSITION;
				if (moved && onChangeListener != null) {
					onChangeListener.onChange();
				}
				break;
		}
		return true;
	}
}
