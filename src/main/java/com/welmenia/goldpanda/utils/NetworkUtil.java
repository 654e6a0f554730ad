/*
 * Answers connectivity questions from the ConnectivityManager's active network: isConnected
 * accepts a network that is connected or connecting, isWIFI also requires its type to be Wi-Fi,
 * and showPic combines isWIFI with a stored preference to decide whether images load. Each call
 * queries the system service again and logs what it finds, and no state is kept between calls.
 */
package com.welmenia.goldpanda.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    /**
     * Checks whether there is an active network connection
     *
     * @param ctx the ctx
     * @return true if connected or connecting
     */
    public static boolean isConnected(Context ctx) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, which the null check
        // below treats as not connected.
        NetworkInfo oNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // check for network connection
        boolean result;
        if (oNetworkInfo != null && oNetworkInfo.isConnectedOrConnecting()) {
            result = true;
        } else {
            result = false;
        }
        LogUtil.d(TAG, "是否有网络：" + result);
        if (result) {
            LogUtil.d(TAG, "当前网络的类型是：" + oNetworkInfo.getType());
            LogUtil.d(TAG, "当前网络的类型的名字是：" + oNetworkInfo.getTypeName());
        }
        return result;
    }

    /**
     * 判断是否是WiFi
     *
     * @param ctx
     * @return
     */
    public static boolean isWIFI(Context ctx) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo oNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

        boolean isConnected;
        // Connecting counts as connected here, so a Wi-Fi network that is still connecting already
        // returns true.
        if (oNetworkInfo != null && oNetworkInfo.isConnectedOrConnecting()) {
            //获得当前网络
            isConnected = true;
        } else {
            //未连接
            isConnected = false;
        }
        if (isConnected) {
            //网络类型
            int netType = oNetworkInfo.getType();
            LogUtil.d(TAG, "当前网络的类型是：" + oNetworkInfo.getType());
            LogUtil.d(TAG, "当前网络的类型的名字是：" + oNetworkInfo.getTypeName());
            //判断当前的网络是否是WIFI
            return netType == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * 判断是否自动加载图片
     *
     * @param ctx
     * @return
     */
    public static boolean showPic(Context ctx) {
        //wifi网络下总是显示图片，否则按设置决定
        boolean isNeed = true;
        // Off Wi-Fi the WIFI_STATE preference decides, and its default of false means images do
        // not load unless that setting was saved as true.
        if (!isWIFI(ctx)) {
            //查询非wifi下是否加载图片的设置
            isNeed = (boolean) SharedPreferencesUtil.getParam(ctx, "WIFI_STATE", false);
        }
        return isNeed;
    }
}
