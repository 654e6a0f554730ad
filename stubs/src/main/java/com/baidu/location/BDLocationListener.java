/*
 * Stand-in for the Baidu location SDK (a device location service, not rebuilt here): hears the locations a
 * LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
