/*
 * Small View helpers that do nothing for a null view, plus immersive(), which makes a window draw
 * under a transparent status bar.
 */
package com.teltezo.baselibrary.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * View visibility and look-up helpers; a null view is ignored.
 */
public class KUIUtils {

    public static void viewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void viewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void toggleVisibility(View view) {
        if (view != null) {
            // INVISIBLE and GONE both count as not visible here, so either becomes VISIBLE, while
            // VISIBLE becomes GONE.
            view.setVisibility(isVisible(view) ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
        // result.
        return view == null ? null : (T) view.findViewById(id);
    }

    /**
     * Lays the window out under a transparent status bar.
     */
    public static void immersive(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because it would override setStatusBarColor;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets that color apply.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before Lollipop setStatusBarColor does not exist, so the translucent flag is used
            // instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
