/*
 * Keeps the logged-in account in a static field and mirrors it to SharedPreferences as fastjson
 * text under ACCOUNT_INFO, next to an IS_LOGIN flag. saveLoginInfo, updateAvatar and logout write
 * the stored copy. getLoginedAccount returns the cached object or, when the field is null,
 * rebuilds it from the stored text, and isLogined only checks that result for null. The write
 * methods and removeAccount set isUpdated to true, and only setUpdated can clear it, so callers
 * can poll it to learn that the account changed.
 */
package com.welmenia.goldpanda.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.http.response.AccountInfo;

public class AccountUtil {
    /**
     * Null means nothing cached yet or logged out, and makes getLoginedAccount reload from
     * preferences.
     */
    private static AccountInfo account;
    private static boolean isUpdated = true;

    /**
     * 保存登录信息 用于获取用于登录状态等数据
     *
     */
    public static void saveLoginInfo(Context context, AccountInfo mAccountInfo) {
        String accountJson = JSON.toJSONString(mAccountInfo);
        SharedPreferencesUtil.setParam(context, "IS_LOGIN", true);
        SharedPreferencesUtil.setParam(context, "ACCOUNT_INFO", accountJson);
        // The cached field is left as it is here, so an object cached earlier is still what
        // getLoginedAccount returns.
        isUpdated = true;
    }
    /**
     * 判断是否登录
     *
     */
    public static boolean isLogined(Context context){
        return null!=AccountUtil.getLoginedAccount(context);
    }
    /**
     * 获取登录账户信息
     */
    public static AccountInfo getLoginedAccount(Context context) {
        // A cached object is returned without reading preferences.
        if (null != account) {
            return account;
        } else {
            boolean isLogin = (boolean) SharedPreferencesUtil.getParam(context, "IS_LOGIN", false);
            if (!isLogin) {
                account = null;
            }
            String accountJson = (String) SharedPreferencesUtil.getParam(context, "ACCOUNT_INFO", "");
            if (!MyTextUtils.isEmail(accountJson)) {
                try {
                    // A parse exception is caught below and leaves the cache null, so isLogined
                    // then reports false.
                    account = JSON.parseObject(accountJson, AccountInfo.class);
                } catch (Exception e) {
                    account = null;
                }
            } else {
                account = null;
            }
            return account;
        }
    }

    /**
     * 登出
     *
     */
    public static void logout(Context context) {
        SharedPreferencesUtil.setParam(context, "IS_LOGIN", false);
        SharedPreferencesUtil.setParam(context, "ACCOUNT_INFO", "");
        isUpdated = true;
        // With the cache cleared, the next read goes to preferences, where the account text is now
        // empty.
        account = null;
    }

    /**
     * 更新用户头像
     *
     */
    public static void updateAvatar(Context context, String avatar) {
        // Without a cached account the call does nothing and loads nothing from preferences.
        if (null != account) {
            account.setAvatar(avatar);
            String accountJson = JSON.toJSONString(account);
            SharedPreferencesUtil.setParam(context, "IS_LOGIN", true);
            SharedPreferencesUtil.setParam(context, "ACCOUNT_INFO", accountJson);
            isUpdated = true;
        }
    }

    /**
     * Clears only the memory cache, so the next getLoginedAccount rebuilds it from the stored
     * text.
     */
    public static void removeAccount() {
        account = null;
        isUpdated = true;
    }

    public static boolean isUpdated() {
        return isUpdated;
    }

    public static void setUpdated(boolean isUpdated) {
        AccountUtil.isUpdated = isUpdated;
    }
}
