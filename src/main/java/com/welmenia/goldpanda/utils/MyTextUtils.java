package com.welmenia.goldpanda.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

/**
 * 文本检查: empty strings, phone numbers (11 digits of a mainland mobile number), e-mail
 * addresses, and colouring a key inside a text.
 */
public class MyTextUtils {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** null, "" or only blanks */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isPhoneNumber(String str) {
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/** the first occurrence of key in text, drawn in color */
	public static CharSequence highlight(String text, String key, int color) {
		SpannableString span = new SpannableString(text);
		if (!TextUtils.isEmpty(key)) {
			int start = text.indexOf(key);
			if (start >= 0) {
				span.setSpan(new ForegroundColorSpan(color), start, start + key.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
