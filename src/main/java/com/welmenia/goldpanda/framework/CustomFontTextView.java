package com.welmenia.goldpanda.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welmenia.goldpanda.utils.FontProvider;

/**
 * A TextView in the FontProvider typeface. setAutoLine(true) lets a title wrap over as many lines
 * as it needs; false keeps it to one line.
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context) {
		super(context);
		setTypeface(FontProvider.getTypeface(context));
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontProvider.getTypeface(context));
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(FontProvider.getTypeface(context));
	}

	public void setAutoLine(boolean autoLine) {
		setSingleLine(!autoLine);
	}
}
