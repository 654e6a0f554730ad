/*
 * Loads one typeface from the app's assets and caches it in a static field for reuse. getTypeface
 * loads it on first use and swallows a failure after printing it, returning null. Calling init
 * directly lets a load failure propagate.
 */
package com.welmenia.goldpanda.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 创建字体供应类
 */
public class FontProvider {

    private static Typeface face;

    public static void init(Context context) {
        face = Typeface.createFromAsset(context.getAssets(), "fonts/FZLTJT_GBK.TTF");
    }

    public static Typeface getTypeface(Context context) {
        if (face == null) {
            try {
                init(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return face;
    }
}
