/*
 * Tells whether a Context still belongs to a live Activity, looking through at most one
 * ContextWrapper layer to find it.
 */
package com.example.threelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {
    /**
     * 供外部调用，检测 Context 关联的 Activity 是否可用
     *
     * @return true 表示可用，false 表示不可用
     */
    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            return !isActivityGone((Activity) context);
        } else if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() instanceof Activity) {
            return !isActivityGone((Activity) ((ContextWrapper) context).getBaseContext());
        }

        // Application or service contexts, and Activities wrapped more than one level deep, land
        // here and count as alive.
        return true;
    }

    private static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }

        return activity.isFinishing() || activity.isDestroyed();
    }
}
