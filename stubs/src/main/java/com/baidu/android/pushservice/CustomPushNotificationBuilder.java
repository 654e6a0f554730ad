/*
 * Stand-in for Baidu push (a push-notification service, not rebuilt here): the look of a push
 * notification. No notification arrives, so its settings are accepted and unused.
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
    }

    public void setNotificationFlags(int flags) {
    }

    public void setNotificationDefaults(int defaults) {
    }

    public void setStatusbarIcon(int icon) {
    }

    public void setLayoutDrawable(int drawableId) {
    }

    public void setNotificationSound(String sound) {
    }
}
