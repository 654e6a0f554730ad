package com.welmenia.goldpanda.test;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号: the app's own version code, compared with the server's version_number.
 */
public class VersionUtil {

	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
