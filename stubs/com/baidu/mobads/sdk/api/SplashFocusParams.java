// Stand-in for the Baidu Mobads splash focus-icon parameters
// (com.baidu.mobads.sdk.api.SplashFocusParams).
package com.baidu.mobads.sdk.api;

public class SplashFocusParams {
    int iconRightMarginDp;
    int iconBottomMarginDp;

    public static class Builder {
        private final SplashFocusParams params = new SplashFocusParams();

        public Builder setIconRightMarginDp(int dp) {
            params.iconRightMarginDp = dp;
            return this;
        }

        public Builder setIconBottomMarginDp(int dp) {
            params.iconBottomMarginDp = dp;
            return this;
        }

        public SplashFocusParams build() {
            return params;
        }
    }
}
