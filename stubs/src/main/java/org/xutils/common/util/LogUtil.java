/*
 * Stand-in for xUtils3's org.xutils.common.util.LogUtil (not served by any registry): own code
 * written from its callers. Debug log lines, written only while x.isDebug().
 */
package org.xutils.common.util;

import android.util.Log;

import org.xutils.x;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String content) {
        if (x.isDebug()) {
            Log.d("x.log", content);
        }
    }
}
