/*
 * Keeps the app's login token and user profile in one process-wide object and saves both together
 * as a single JSON string in preferences. init must run first, because it sets the context that
 * every later save and clear uses. It then restores the saved pair. If a token is present, it asks
 * the server for fresh user info and stores the reply, and it clears everything when the server
 * reports the token as expired.
 */
package com.welmenia.goldpanda.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welmenia.goldpanda.bean.LoginInfo;
import com.welmenia.goldpanda.bean.UserInfo;
import com.welmenia.goldpanda.bean.UserLoginInfo;
import com.welmenia.goldpanda.net.APIUserClient;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KCommon;
import com.teltezo.baselibrary.base.KErrorCode;
import com.teltezo.baselibrary.utils.JsonUtils;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.utils.KPreferencesUtils;

public class APPInit {

    private static APPInit INSTANCE;
    private static final String USER_LOGIN_CONFIG_PREF = "user_login_config_pref";
    private static final String USER_LOGIN_INFO = "user_login_info";

    private LoginInfo mLoginInfo;
    private Context mContext;
    private UserInfo mUserInfo;

    /**
     * Created on first call; every caller then shares this one instance and its state.
     */
    public static APPInit get() {
        if (INSTANCE == null) {
            INSTANCE = new APPInit();
        }
        return INSTANCE;
    }

    /**
     * The context is stored before restoreUserLoginInfo runs, because the restore and any save it
     * triggers read mContext. Returns this so calls can be chained.
     */
    public APPInit init(Context context, String projectId, boolean isDebug) {
        this.mContext = context;
        KCommon.init(context, projectId, isDebug);
        KPicassoUtils.get().init(context);
//        初始化登录信息
        restoreUserLoginInfo();
        return this;
    }

    /**
     * Never returns null: with no profile loaded, it keeps and returns an empty UserInfo, but does
     * not save it.
     */
    public UserInfo getUser() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    /**
     * Saving writes the current login info alongside the new profile, so both stay in one stored
     * entry.
     */
    public void setUserInfo(UserInfo info) {
        mUserInfo = info;
        saveUserLoginInfo();
    }

    /**
     * 是否登陆
     *
     * @return
     */
    public boolean isLogin() {
        // Logged in means login info exists and its token is non-empty.
        return mLoginInfo != null && !TextUtils.isEmpty(mLoginInfo.getToken());
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        saveUserLoginInfo();
    }

    public String getAccessToken() {
        return mLoginInfo != null ? mLoginInfo.getToken() : "";
    }

    /**
     * Both setters go through here, so each one overwrites the whole stored entry with the current
     * pair.
     */
    private void saveUserLoginInfo() {
        UserLoginInfo loginInfo = new UserLoginInfo(mUserInfo, mLoginInfo);
        KPreferencesUtils.put(mContext, USER_LOGIN_CONFIG_PREF, USER_LOGIN_INFO, JsonUtils.getJsonFromObj(loginInfo));
    }

    private void restoreUserLoginInfo() {
        String json = (String) KPreferencesUtils.get(mContext, USER_LOGIN_CONFIG_PREF, USER_LOGIN_INFO, "");
        // JsonUtils.getObject can give null, which is checked before the fields are replaced.
        if (json != null) {
            UserLoginInfo loginInfo = JsonUtils.getObject(UserLoginInfo.class, json);
            if (loginInfo != null) {
                mUserInfo = loginInfo.getmUserInfo();
                mLoginInfo = loginInfo.getmLoginInfo();

                if (isLogin()) {
                    // The refresh is asynchronous, so getUser can return the restored profile
                    // until onSuccess stores the server copy through the same singleton.
                    APIUserClient.get().getUserInfo(mContext.getApplicationContext(), mLoginInfo.getToken(), new KCallback.KNetCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            APPInit.get().setUserInfo(userInfo);
                        }

                        @Override
                        public void onError(KBaseException exception) {
                            // Only an expired token clears the login; any other error keeps the
                            // stored token and profile.
                            if (exception.getCode() == KErrorCode.ERROR_USER_TOKEN_EXP) {
                                Log.e("Vitamio[Player]", "用户登录过期，需要重新登录" + exception.getMessage());
                                APPInit.get().clearLogInInfo();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 清楚登录信息
     */
    public void clearLogInInfo() {
        mLoginInfo = null;
        // Reset to an empty UserInfo rather than null, so getUser keeps returning an object.
        mUserInfo = new UserInfo();
        KPreferencesUtils.remove(mContext, USER_LOGIN_CONFIG_PREF, USER_LOGIN_INFO);
    }

}
