package com.welmenia.goldpanda.framework.easeui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chat (EaseMob) account the app logged in with, so it outlives the process.
 * init runs once from the application, before any other call.
 */
public class IMHelper {
    private static final String PREF_NAME = "im_helper";
    private static final String KEY_USER_NAME = "current_user_name";
    private static final String KEY_PASSWORD = "current_password";

    private static IMHelper instance;
    private SharedPreferences mPreferences;

    public static synchronized IMHelper getInstance() {
        if (instance == null) {
            instance = new IMHelper();
        }
        return instance;
    }

    public void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setCurrentUserName(String userName) {
        mPreferences.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public void setCurrentPassword(String password) {
        mPreferences.edit().putString(KEY_PASSWORD, password).apply();
    }
}
