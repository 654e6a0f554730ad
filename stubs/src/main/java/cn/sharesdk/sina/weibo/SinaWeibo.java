/*
 * Stand-in for ShareSDK's SinaWeibo platform: its name, for ShareSDK.getPlatform (see cn.sharesdk.framework.ShareSDK).
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
