/*
 * Stand-in for MobSDK (the ShareSDK vendor's SDK set-up); plain stand-in, see cn.sharesdk.framework.ShareSDK.
 * Only keeps the application context.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
