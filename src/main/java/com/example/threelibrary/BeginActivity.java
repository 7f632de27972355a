/*
 * Acts as a pass-through screen. It picks at most one splash intent, the first network enabled in
 * the build config. It copies the launch extras unchanged onto whichever screen it opens, and it
 * always finishes itself so it does not remain in the back stack.
 */
package com.example.threelibrary;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.util.IntentNavigator;

import ads.AdRouter;

/**
 * 启动页（launcher）：进入首页 HomeActivity，带上启动它的 extras（推送的 cn.upush.android.EXTRA）。
 * 后台超过 5 分钟被重新拉起时（from=five）首页还在，只关掉自己。配置了开屏广告时先经开屏页。
 */
public class BeginActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin);
        Minit(this);
        Bundle extras = getIntent().getExtras();
        // 配置了开屏广告（穿山甲、广点通、百青藤，同 SDK 初始化的顺序）时先进开屏页，它再进首页或只关掉自己
        BuildConfigBean config = MainApplication.buildConfig;
        AdRouter router = new SplashAdRouter();
        Intent splash = config.hasChuanshanjia ? router.getTouTiaoSplashIntent(this, new Intent())
                : config.hasGuangdiantong ? router.getTengxunSplashIntent(this, new Intent())
                : config.hasBaiqingteng ? router.getBaiduSplashIntent(this, new Intent()) : null;
        if (splash != null) {
            if (extras != null) {
                splash.putExtras(extras);
            }
            startActivity(splash);
        } else if (extras == null || !"five".equals(extras.getString("from"))) {
            Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.homeAction);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
        }
        finish();
    }
}
