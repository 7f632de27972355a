// Stand-in for AMap's search settings (com.amap.api.services.core.ServiceSettings), which no
// registry serves: the privacy flags are accepted.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
