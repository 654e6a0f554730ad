/*
 * Immutable holder of a platform user's id, nickname, avatar and sex, filled once by the
 * constructor; getters return the values as received, null included.
 */
package com.teltezo.share.pojo;

/**
 * The identity a third-party platform handed back on authorization.
 */
public class UserInfo {

    private String uid;
    private String nickName;
    private String headimg;
    /**
     * Kept as the platform's text, not mapped to any fixed set.
     */
    private String sex;

    public UserInfo(String uid, String nickName, String headimg, String sex) {
        this.uid = uid;
        this.nickName = nickName;
        this.headimg = headimg;
        this.sex = sex;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getSex() {
        return sex;
    }
}
