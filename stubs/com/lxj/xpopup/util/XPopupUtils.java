// Stand-in for XPopup's com.lxj.xpopup.util.XPopupUtils (library not served by any registry).
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
