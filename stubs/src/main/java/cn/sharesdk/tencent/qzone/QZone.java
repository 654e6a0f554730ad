/*
 * Stand-in for ShareSDK's QZone platform: its name, for ShareSDK.getPlatform (see cn.sharesdk.framework.ShareSDK).
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
