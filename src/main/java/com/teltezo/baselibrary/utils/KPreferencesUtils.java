/*
 * Stores, reads and removes single values in a private SharedPreferences file named by the caller;
 * put picks the accessor by the value's runtime type and get by the default's, so a value must be
 * read back with a default of the type it was stored with, since SharedPreferences throws
 * ClassCastException on a mismatch.
 */
package com.teltezo.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in a named SharedPreferences file; the type of the value (or of the default) picks the
 * accessor: String, Integer, Boolean, Float or Long.
 */
public class KPreferencesUtils {

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, e.g. a Double 1.5, is saved as its toString text 1.5; a null value
            // stores a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() changes the in-memory values at once and writes the file in the background,
        // without reporting a result.
        editor.apply();
    }

    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String fileName, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
