// Stand-in for AMap's map set-up (com.amap.api.maps.MapsInitializer), which no registry serves: the
// privacy flags are accepted.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
