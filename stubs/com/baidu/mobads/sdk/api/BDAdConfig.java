// Stand-in for the Baidu Mobads SDK configuration (com.baidu.mobads.sdk.api.BDAdConfig), which no
// registry serves: init accepts the app id and starts nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {

    public void init() {
    }

    public static class Builder {
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
