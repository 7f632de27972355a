/*
 * Looks up the app's own uid through the package manager, and sums the received and sent byte
 * counts TrafficStats reports for a uid; a failed lookup is printed and turned into -1.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;

public class TrafficUtil {

    /**
     * 本应用的 uid，取不到时返回 -1
     */
    public static int getUid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return info.uid;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 该 uid 收发的总字节数
     */
    public static long getTotalBytes(int uid) {
        return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
    }
}
