package com.example.threelibrary;

import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.util.IntentNavigator;

/**
 * 启动页（launcher）：进入首页 HomeActivity，带上启动它的 extras（推送的 cn.upush.android.EXTRA）。
 * 后台超过 5 分钟被重新拉起时（from=five）首页还在，只关掉自己。
 */
public class BeginActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin);
        Minit(this);
        Bundle extras = getIntent().getExtras();
        if (extras == null || !"five".equals(extras.getString("from"))) {
            Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.homeAction);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
        }
        finish();
    }
}
