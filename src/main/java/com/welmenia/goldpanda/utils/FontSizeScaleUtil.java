/*
 * Rescales the text of every TextView in an Activity's window by a factor taken from the gap
 * between two font-size levels, each step multiplying by 6/5 up or 5/6 down. Views are collected
 * by walking the decor view recursively. The two-argument version reads the current level from
 * SETTING_FONT_SIZE (default 3) and saves the new level afterwards, so each change is measured
 * from the size now on screen; the three-argument version takes both levels from the caller and
 * saves nothing.
 */
package com.welmenia.goldpanda.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态调整字体大小
 */
public class FontSizeScaleUtil {

    /**
     * Example: fontSize 3 and i 5 give two steps, scale 1.44; i 2 gives one step down, scale about
     * 0.833. A fractional gap such as 0.5 still gives one whole step.
     */
    public static void scaleFontSize(Activity context, float fontSize, float i) {// i为字体尺寸
        float scale = 1.0f;
        if (i > fontSize) {
            for (int j = 0; j < i - fontSize; j++) {
                scale = scale * 6.0f / 5.0f;
            }
        }
        if (i < fontSize) {
            for (int j = 0; j < fontSize - i; j++) {
                scale = scale * 5.0f / 6.0f;
            }
        }

        // 按比例缩放界面中的TextView字号
        List<View> allChildViews = getAllChildViews(context);
        for (View vv : allChildViews) {
            if (vv instanceof TextView) {
                try {
                    TextView name = (TextView) vv;
                    String textStr = String.valueOf(name.getText());
                    // Texts equal to the size-option labels and toolbar words are skipped, so
                    // those controls keep their size.
                    if (!"超小".equals(textStr) && !"小".equals(textStr) && !"标准".equals(textStr) && !"大".equals(textStr) && !"超大".equals(textStr) && !"返回".equals(textStr)
                            && !"分享".equals(textStr) && !"评论".equals(textStr) && !"字体".equals(textStr))
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, name.getTextSize() * scale);
                } catch (Exception e) {

                }
            }
        }

    }


    /**
     * 动态调整字体大小
     *
     * @param context Activity
     * @param i       字体尺寸
     */
    public static void scaleFontSize(Activity context, float i) {// i为字体尺寸
        float currFontSize = (float) SharedPreferencesUtil.getParam(context, "SETTING_FONT_SIZE", 3.0f);
        float scale = 1.0f;
        // Levels are truncated to int for this test, so with current 3.0 a new level of 3.5 leaves
        // the scale at 1.
        if ((int) i > (int) currFontSize) {
            for (int j = 0; j < i - currFontSize; j++) {
                scale = scale * 6.0f / 5.0f;
            }
        }
        if ((int) i < (int) currFontSize) {
            for (int j = 0; j < currFontSize - i; j++) {
                scale = scale * 5.0f / 6.0f;
            }
        }

        // 按比例缩放界面中的TextView字号
        List<View> allChildViews = getAllChildViews(context);
        for (View vv : allChildViews) {
            if (vv instanceof TextView) {
                try {
                    TextView name = (TextView) vv;
                    String textStr = String.valueOf(name.getText());
                    // Only the five size-option labels are skipped in this version.
                    if (!"超小".equals(textStr) && !"小".equals(textStr) && !"标准".equals(textStr) && !"大".equals(textStr) && !"超大".equals(textStr))
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, name.getTextSize() * scale);
                } catch (Exception e) {

                }
            }
        }
        // Saved after rescaling, so the next call measures from this level.
        SharedPreferencesUtil.setParam(context, "SETTING_FONT_SIZE", (float) i);

    }

    private static List<View> getAllChildViews(Activity context) {
        View view = context.getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Pre-order walk: each child is followed by its own descendants; the starting view is not
     * included, and a view that is not a ViewGroup yields an empty list.
     */
    private static List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                //在递归获取ViewGroup
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }
}
