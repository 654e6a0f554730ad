/*
 * Stand-in for the Baidu location SDK (a device location service, not rebuilt here): one location result;
 * its address is null when none is known.
 */
package com.baidu.location;

public class BDLocation {
    private final String addrStr;

    public BDLocation(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
