/*
 * Stand-in for the EaseMob 2.x chat SDK (an instant-messaging service, not rebuilt here): the SDK's entry point:
 * the app key and whether an account is logged in (kept by EMChatManager, in this process).
 */
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private String appkey;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /** Accepted; the stand-in writes no log. */
    public void setDebugMode(boolean debugMode) {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
