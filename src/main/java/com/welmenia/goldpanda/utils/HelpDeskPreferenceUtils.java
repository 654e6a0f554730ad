/*
 * Singleton over its own preferences file, built from the application context.
 * getSettingCustomerAppkey returns the saved key, or the manifest meta-data value when none was
 * saved.
 */
package com.welmenia.goldpanda.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Settings of the customer-service chat. The app key is the one saved in the settings, else the
 * EASEMOB_APPKEY meta-data of the manifest.
 */
public class HelpDeskPreferenceUtils {
    private static final String PREF_NAME = "helpdesk_pref";
    private static final String KEY_CUSTOMER_APPKEY = "setting_customer_appkey";
    private static final String META_APPKEY = "EASEMOB_APPKEY";

    private static HelpDeskPreferenceUtils instance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private HelpDeskPreferenceUtils(Context context) {
        // The application context is kept because the instance is held in a static field for the
        // life of the process.
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls on different threads build only one instance; only the first
     * caller's context is used.
     */
    public static synchronized HelpDeskPreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HelpDeskPreferenceUtils(context);
        }
        return instance;
    }

    public String getSettingCustomerAppkey() {
        // The default is computed before getString runs, so the manifest is read on every call,
        // even when a saved key exists.
        return mPreferences.getString(KEY_CUSTOMER_APPKEY, getManifestAppkey());
    }

    private String getManifestAppkey() {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Gives null when the manifest has no meta-data block or no value under that name.
            return info.metaData != null ? info.metaData.getString(META_APPKEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
