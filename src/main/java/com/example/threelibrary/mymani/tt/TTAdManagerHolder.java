/*
 * Starts the ad SDK with a configuration built from the app's keys and hands out its manager only
 * after the SDK reports a successful start. sInit is set only in the start callback, so get()
 * returns null, with a debug toast, until that callback has succeeded, and callers have to handle
 * that null.
 */
package com.example.threelibrary.mymani.tt;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.util.TrStatic;

import logging.Logger;

public class TTAdManagerHolder {
    private static boolean sInit;

    public TTAdManagerHolder() {
    }

    private static TTAdConfig buildConfig(Context mContext) {


        // The app ID is read from MainApplication.ttAdKey, so that object has to be filled in
        // before init is called.
        return (new TTAdConfig.Builder()).
                appId(MainApplication.ttAdKey.getToutiaoappId())
                .useTextureView(true)
                .allowShowNotify(true)
                .appName(TrStatic.getAppLabel())
                .customController(getTTCustomController())
                .allowShowNotify(true)
                .debug(MainApplication.isDebug)
                .directDownloadNetworkType(4,3)
                .supportMultiProcess(false)
                .build();
    }

    private static void doInit(Context context) {

        Log.d("--->", "开始调用穿山甲1");
        // Because sInit turns true only inside the success callback, calling init again before
        // that callback or after a failure initialises and starts the SDK again.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));


            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {

                    Log.d("--->", "开始调用穿山甲成功");
                    TTAdManagerHolder.sInit = true;
                }

                @Override
                public void fail(int errCode, String errMsg) {
                    Logger.d("穿山甲启动失败");
                    Log.d("--->", "开始调用穿山甲失败");
                    TTAdManagerHolder.sInit = false;
                }
            });
        }


    }

    public static TTAdManager get() {
        if (!sInit) {
            TrStatic.debugToast("穿山甲初始化失败");
            return null;
        } else {
            return TTAdSdk.getAdManager();
        }
    }

    private static TTCustomController getTTCustomController() {
        return new TTCustomController() {
            @Override
            public String getDevOaid() {
                return MainApplication.oaid;
            }


        };
    }

    public static void init(Context context) {
        doInit(context);
    }
}
