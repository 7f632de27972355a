/*
 * Creates the app-wide SplashAdRouter and stores it on MainApplication.instance. isInitialized
 * only becomes true after initialize or init has run and set that field.
 */
package com.example.threelibrary.util;

import android.content.Context;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.SplashAdRouter;

/**
 * 全局初始化
 */
public class AppInitializer {

    public AppInitializer() {
    }

    public static boolean isInitialized() {
        return MainApplication.instance.splashAdRouter != null;
    }

    public static void initialize(Context context) {
        // Relies on MainApplication.instance already being set; the application object is taken
        // from there.
        new AppInitializer().init();
    }

    /**
     * 组件初始化
     */
    public void init() {
        MainApplication application = MainApplication.instance;
        //组件初始化  start---------------
        SplashAdRouter splashAdRouter = new SplashAdRouter();
        application.splashAdRouter = splashAdRouter;
        //组件初始化  end-----------------
    }
}
