package com.welmenia.goldpanda.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in one preferences file: first launch, the saved home module code and
 * night mode.
 */
public class PreferencesUtils {
    private static final String PREF_NAME = "goldpanda_config";

    /** true until the guide has been shown once */
    public static final String IS_FIRST = "is_first";
    /** identify_code of the home module list the saved tabs belong to */
    public static final String MODULE = "module";
    public static final String IS_NIGHT = "is_night";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when the key was never saved.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
