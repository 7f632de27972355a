/*
 * Guards the Baidu ad SDK start with a static flag, so repeated init calls build and start the
 * config only once per process. The app is named by its label.
 */
package com.example.threelibrary.mymani.bd;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.util.TrStatic;

/**
 * Starts the Baidu ad SDK once, with the app sid from MainApplication.bdAdKey.
 */
public class BDAdManagerHolder {
    private static boolean sInit;

    public static void init(Context context) {
        if (!sInit) {
            new BDAdConfig.Builder()
                    .setAppName(TrStatic.getAppLabel())
                    .setAppsid(MainApplication.bdAdKey.getBaiduAppSid())
                    .build(context)
                    .init();
            // Set only after init() returns, so if building or starting throws, the flag stays
            // false and the next call tries again.
            sInit = true;
        }
    }
}
