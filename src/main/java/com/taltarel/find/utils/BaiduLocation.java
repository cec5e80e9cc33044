/*
 * Keeps one Baidu LocationClient for the whole app and routes every start, stop and listener
 * change through getLocationClient, so all callers act on the same client.
 */
package com.taltarel.find.utils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.taltarel.find.FindApp;

/**
 * 定位: 整个应用共用的一个 LocationClient
 */
public class BaiduLocation {
    private static LocationClient mLocationClient;

    public static LocationClient getLocationClient() {
        // A new application (a new process) gets a new client.
        if (mLocationClient == null || mLocationClient.getContext() != FindApp.app) {
            mLocationClient = new LocationClient(FindApp.app);
        }
        return mLocationClient;
    }

    /**
     * 注册监听并开始定位
     */
    public static void start(BDLocationListener listener) {
        getLocationClient().registerLocationListener(listener);
        // The listener is registered before start so it is in place for the first result; stop
        // does not unregister it, so callers pair start with removeRegister.
        getLocationClient().start();
    }

    public static void stop() {
        getLocationClient().stop();
    }

    public static void removeRegister(BDLocationListener listener) {
        getLocationClient().unRegisterLocationListener(listener);
    }
}
