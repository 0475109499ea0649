/*
 * Classifies the active network from ConnectivityManager's active NetworkInfo.
 */
package com.evrolix.undroidlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 当前网络类型："WIFI"、"MOBILE"、"OTHER"，无网络时为 "NONE"
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network and a present but unconnected one both count as no network.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            // Any other connected type, such as ethernet or bluetooth, falls through to "OTHER".
            default:
                return "OTHER";
        }
    }
}
