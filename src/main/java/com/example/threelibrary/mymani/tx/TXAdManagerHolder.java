/*
 * Starts the Tencent ad SDK at most once per process, guarded by a static flag that is set only
 * after the SDK call returns. MainApplication.txAdKey must already hold the app id when init is
 * first called.
 */
package com.example.threelibrary.mymani.tx;

import android.content.Context;

import com.example.threelibrary.MainApplication;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Starts the Tencent (GDT) ad SDK once, with the app id from MainApplication.txAdKey.
 */
public class TXAdManagerHolder {
    private static boolean sInit;

    public static void init(Context context) {
        if (!sInit) {
            GDTAdSdk.init(context, MainApplication.txAdKey.getTengxunAppId());
            sInit = true;
        }
    }
}
