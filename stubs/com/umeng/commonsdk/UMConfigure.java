// Stand-in for Umeng's common set-up (com.umeng.commonsdk.UMConfigure), which no registry serves:
// set-up is accepted and nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.debug.UMLog;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static UMLog umDebugLog = new UMLog();

    private static boolean logEnabled;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
