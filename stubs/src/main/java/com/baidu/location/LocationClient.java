/*
 * Stand-in for the Baidu location SDK (a device location service, not rebuilt here): it has no device to
 * ask. After start() it reports one location to each listener on the main looper. The address
 * comes from the setting standin.location.city (a system property) when the option asks for an
 * address; without that setting the location has no address.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String ADDRESS_PROPERTY = "standin.location.city";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String address = mOption.isNeedAddress ? System.getProperty(ADDRESS_PROPERTY) : null;
                BDLocation location = new BDLocation(address);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
