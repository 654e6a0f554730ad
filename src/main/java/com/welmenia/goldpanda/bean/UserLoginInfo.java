/*
 * Pairs a UserInfo with a LoginInfo in one object; the no-argument constructor leaves both null
 * until the setters run, and the fields are package-visible, so same-package code can also assign
 * them directly.
 */
package com.welmenia.goldpanda.bean;

public class UserLoginInfo {

    public UserLoginInfo() {
    }

    public UserLoginInfo(UserInfo userInfo, LoginInfo loginInfo) {
        mUserInfo = userInfo;
        mLoginInfo = loginInfo;
    }

    UserInfo mUserInfo;
    LoginInfo mLoginInfo;

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public LoginInfo getmLoginInfo() {
        return mLoginInfo;
    }

    public void setmLoginInfo(LoginInfo mLoginInfo) {
        this.mLoginInfo = mLoginInfo;
    }
}
