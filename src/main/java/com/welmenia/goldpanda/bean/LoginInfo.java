package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * The login answer of auth/sso (login, login_third, findpwd/password): the token that later
 * requests carry.
 */
public class LoginInfo implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
