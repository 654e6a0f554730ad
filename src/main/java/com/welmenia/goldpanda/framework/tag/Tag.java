/*
 * A serializable tag record read by TagListView. The title becomes the view text, checked seeds a
 * checkable view, and a positive backgroundResId becomes the view background.
 */
package com.welmenia.goldpanda.framework.tag;

import java.io.Serializable;

/**
 * 标签: a word shown by a TagView.
 */
public class Tag implements Serializable {
	/**
	 * The serialVersionUID is fixed at 1, so serialized forms are matched by this value instead of
	 * one computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private boolean checked;
	private int backgroundResId;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}
}
