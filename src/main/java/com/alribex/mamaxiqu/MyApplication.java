/*
 * Starts the app in a fixed order: the base class onCreate, the static instances, then TrStatic
 * configured from the build settings. After that come the helpers and initApp, then privacy and
 * third-party setup, and only then is isAppInited set. AppConfig2.appApiUrl copies
 * TrStatic.apiUrl, so it must follow initConfig.
 */
package com.alribex.mamaxiqu;

import app.media.AppConfig2;
import app.upload.ThreadManager;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.util.TrStatic;

import helper.FileHelper;
import helper.LifecycleHelper;

/**
 * 应用入口：按 assets/mbuildconfig.json 里的接口地址和应用参数配置 TrStatic，
 * 再做 MainApplication 要从外面调用的初始化。
 */
public class MyApplication extends MainApplication {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // readBuildConfig reads the assets through MainApplication.instance; initApp sets it again.
        MainApplication.instance = this;
        BuildConfigBean settings = TrStatic.readBuildConfig();
        TrStatic.initConfig(this, settings.getApiUrlRoot(), settings.getApiUrl(), settings.getAppCode(),
                getPackageName(), getPackageName(), settings.getPlatform(), settings.getReviewChannel(),
                settings.getAppId(), settings.getAppKey(), settings.getAppSecret());
        AppConfig2.appApiUrl = TrStatic.apiUrl;
        ThreadManager.setApplication(this);
        // The base class fields lifecycleHelper and fileHelper are assigned before initApp runs.
        lifecycleHelper = new LifecycleHelper(this);
        fileHelper = new FileHelper();
        initApp(this);
        // Built after initApp from fileServerUrl, with "files/" appended directly and no separator
        // added.
        TrStatic.imageBaseUrl = TrStatic.fileServerUrl + "files/";
        initPrivacy();
        initThirdPartySdks(this);
        // Set last, so it is true only after every step above has returned.
        isAppInited = true;
    }
}
