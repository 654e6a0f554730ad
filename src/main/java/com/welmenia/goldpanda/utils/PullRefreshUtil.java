/*
 * Formats a millisecond time as MM-dd HH:mm in the device's time zone; a time of 0 gives an empty
 * string.
 */
package com.welmenia.goldpanda.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新的时间标签
 */
public class PullRefreshUtil {

	public static String formatDateTime(long time) {
		if (time == 0) {
			return "";
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
