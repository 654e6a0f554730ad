/*
 * Stand-in for ShareSDK's QQ platform: its name, for ShareSDK.getPlatform (see cn.sharesdk.framework.ShareSDK).
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
