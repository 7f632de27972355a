// Stand-in for the Baidu Mobads SDK settings (com.baidu.mobads.sdk.api.AdSettings), which no
// registry serves.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    /**
     * Gives a fixed string here, whereas the Baidu SDK gives its own version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
