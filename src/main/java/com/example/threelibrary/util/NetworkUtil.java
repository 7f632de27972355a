/*
 * Asks ConnectivityManager, through the xUtils application context, whether an active network is
 * connected.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.xutils.x;

public class NetworkUtil {

    /**
     * 当前是否有可用的网络连接。Uses the application context (x.app()), so it can be called from any thread.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) x.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives false.
        return info != null && info.isConnected();
    }
}
