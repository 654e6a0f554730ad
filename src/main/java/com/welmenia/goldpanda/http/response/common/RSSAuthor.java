/*
 * Holds one subscription account's profile fields plus a flag for whether it is subscribed, with
 * no logic beyond plain get and set pairs. Every string starts null and the flag starts false
 * until a setter assigns them.
 */
package com.welmenia.goldpanda.http.response.common;

/**
 * RSSAuthor 封装 订阅号作者实体类
 */
public class RSSAuthor {
    private String subscriberId;//订阅ID
    private String subscriberType;//订阅号类型
    private String subscriberName;//订阅号名称
    private String subscriberSign;//订阅号签名
    /**
     * Under JavaBeans naming, the accessor pair isSubscribed/setSubscribed exposes this as a
     * property called subscribed, not isSubscribed.
     */
    private boolean isSubscribed;//是否订阅
    private String subscriberAvatar;//订阅号头像
    private String subscriberBgimg;//订阅号封面

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getSubscriberType() {
        return subscriberType;
    }

    public void setSubscriberType(String subscriberType) {
        this.subscriberType = subscriberType;
    }

    public String getSubscriberName() {
        return subscriberName;
    }

    public void setSubscriberName(String subscriberName) {
        this.subscriberName = subscriberName;
    }

    public String getSubscriberSign() {
        return subscriberSign;
    }

    public void setSubscriberSign(String subscriberSign) {
        this.subscriberSign = subscriberSign;
    }

    /**
     * Returns the raw field. When no setter call has run, the result is false.
     */
    public boolean isSubscribed() { return isSubscribed; }

    public void setSubscribed(boolean subscribed) { isSubscribed = subscribed; }

    public String getSubscriberAvatar() {
        return subscriberAvatar;
    }

    public void setSubscriberAvatar(String subscriberAvatar) {
        this.subscriberAvatar = subscriberAvatar;
    }

    public String getSubscriberBgimg() {
        return subscriberBgimg;
    }

    public void setSubscriberBgimg(String subscriberBgimg) {
        this.subscriberBgimg = subscriberBgimg;
    }
}
