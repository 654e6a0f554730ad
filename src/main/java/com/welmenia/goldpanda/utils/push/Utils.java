package com.welmenia.goldpanda.utils.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welmenia.goldpanda.utils.SharedPreferencesUtil;

/**
 * 推送工具: the push key from the manifest's meta-data and the push log kept in the preferences.
 */
public class Utils {

	/** 推送日志 */
	public static String logStringCache = "";

	private static final String LOG_TEXT = "push_log_text";

	/** the manifest's application meta-data of that name, or null */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				Object value = ai.metaData.get(metaKey);
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getLogText(Context context) {
		return (String) SharedPreferencesUtil.getParam(context, LOG_TEXT, "");
	}
}
