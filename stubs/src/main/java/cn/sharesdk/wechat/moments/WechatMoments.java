package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform: its name, for ShareSDK.getPlatform (see cn.sharesdk.framework.ShareSDK).
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
