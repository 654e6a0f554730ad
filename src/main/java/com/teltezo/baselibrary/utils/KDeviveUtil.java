/*
 * Reads the installed app's version code and name from the PackageManager, plus the device's
 * ANDROID_ID and Build.VERSION.RELEASE; both version getters share getPackageInfo, whose null on a
 * failed lookup becomes 0 or an empty string.
 */
package com.teltezo.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The app's version and the device's id and OS release.
 */
public class KDeviveUtil {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getRELEASE() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0: only the basic package fields, the version among them, are needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package becomes null, which the callers turn into
            // their defaults.
            return null;
        }
    }
}
