// Stand-in for the Tencent GDT SDK entry point (com.qq.e.comm.managers.GDTAdSdk), which no registry
// serves: init accepts the app id and starts nothing.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
