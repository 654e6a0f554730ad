/*
 * Contract for views that can be re-themed: a view is exposed, and a given theme is applied to it.
 */
package com.welmenia.goldpanda.util;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {
    View getView();
    void setTheme(Resources.Theme theme);
}
