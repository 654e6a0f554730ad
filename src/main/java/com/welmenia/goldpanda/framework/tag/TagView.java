package com.welmenia.goldpanda.framework.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The view of one tag: a checkable word with no check mark, its state drawn by its background.
 */
public class TagView extends CheckBox {

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
	}
}
