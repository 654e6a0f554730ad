/*
 * Stand-in for Baidu push (a push-notification service, not rebuilt here): there is no push
 * server to bind to, so starting and stopping the push work are accepted and nothing arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }
}
