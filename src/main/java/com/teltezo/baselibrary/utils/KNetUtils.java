/*
 * Reports whether the device has an available and connected active network, using the system
 * ConnectivityManager.
 */
package com.teltezo.baselibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class KNetUtils {

    public static boolean connectivity(Context context) {

        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connManager.getActiveNetworkInfo();
        boolean Net_Able;
        try
        {
            // With no active network, info is null; the resulting exception is caught and the
            // method returns false.
            Net_Able = info.isAvailable() && info.isConnected();
            if(Net_Able && info.isConnected())
            {
                Net_Able = true;
            }
        }
        catch (Exception e)
        {
            Net_Able = false;
        }
        return Net_Able;
    }
}
