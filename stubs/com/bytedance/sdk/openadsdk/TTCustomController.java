// Stand-in for the Pangle/CSJ privacy controller (com.bytedance.sdk.openadsdk.TTCustomController):
// the app overrides the device OAID it hands to the SDK.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public String getDevOaid() {
        return null;
    }
}
