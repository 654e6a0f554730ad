/*
 * EditText that sets the typeface from FontProvider in every constructor, so it uses that font
 * whether it is created in code or inflated from XML.
 */
package com.welmenia.goldpanda.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welmenia.goldpanda.utils.FontProvider;

public class CustomFontEditText extends EditText {

	public CustomFontEditText(Context context) {
		super(context);
		// Runs after super, so it replaces any typeface set by attributes or styles.
		setTypeface(FontProvider.getTypeface(context));
	}

	public CustomFontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontProvider.getTypeface(context));
	}

	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(FontProvider.getTypeface(context));
	}
}
