/*
 * Reads screen sizes in pixels from the display metrics and converts pixels to dp by the display
 * density, treating a non-positive density as 1.
 */
package com.example.threelibrary.util;

import android.content.Context;

public class ScreenUtils {
    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static float getStatusBarHeight(Context context) {
        float statusBarHeight = 0;
        // getIdentifier returns 0 when the platform dimen is missing, and the height then stays 0.
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取全面屏高度
     */
    public static int getFullScreenHeight(Context context){
        // Adds the status bar height to the reported height and truncates the sum, e.g. 2340 +
        // 80.0 gives 2420.
        return (int) (getScreenHeight(context) + getStatusBarHeight(context));
    }

    public static float getScreenWidthDp(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1;
        }
        // Unlike pxToDp, the 0.5 is added but nothing is truncated, so 1080 px at density 3.0
        // gives 360.5, not 360.
        return context.getResources().getDisplayMetrics().widthPixels / scale + 0.5f;
    }

    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1;
        }
        // Rounds half up for positive values: 100 px at density 2.75 gives 36.36 + 0.5 = 36.86,
        // which truncates to 36.
        return (int) (px / scale + 0.5f);
    }
}
