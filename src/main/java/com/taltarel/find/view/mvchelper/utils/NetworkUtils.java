/*
 * Answers connectivity questions from the ConnectivityManager's active network: whether one exists
 * and is available, and whether that network is Wi-Fi.
 */
package com.taltarel.find.view.mvchelper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Any Throwable from the lookup, such as a null service, is printed and the method returns
     * false, so callers always get an answer.
     */
    public static boolean hasNetwork(Context paramContext) {
        boolean result = false;
        try {
            ConnectivityManager cm =
                (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm.getActiveNetworkInfo();
            if (net != null && net.isAvailable()) {
                result = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    public static boolean isWifi(Context pContext) {
        ConnectivityManager connectMgr =
            (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi; unlike hasNetwork, exceptions here reach the
        // caller.
        if (info != null) {
            return info.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            return false;
        }
    }
}
