package com.teltezo.baselibrary.base;

import android.content.Context;

import com.teltezo.baselibrary.utils.L;

/**
 * Library set-up, run once from the Application: keeps the application context for the helpers that
 * need one and sets the log tag and level.
 */
public class KCommon {

    private static Context sContext;

    public static void init(Context context, String projectId, boolean debug) {
        sContext = context.getApplicationContext();
        L.init(projectId, debug);
    }

    public static Context getContext() {
        return sContext;
    }
}
