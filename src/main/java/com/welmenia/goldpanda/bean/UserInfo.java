package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * The profile of the logged-in user (auth/sso/info). is_verify_phone is "1" once a phone is
 * bound, else "0".
 */
public class UserInfo implements Serializable {
    private String nickname;
    private String headimg;
    private String is_verify_phone;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getIs_verify_phone() {
        return is_verify_phone;
    }

    public void setIs_verify_phone(String is_verify_phone) {
        this.is_verify_phone = is_verify_phone;
    }
}
