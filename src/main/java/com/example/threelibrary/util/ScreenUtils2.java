/*
 * Screen helpers. dp values are converted to pixels using the display density. Screen metrics come
 * from an Activity's window, or, for the cached size, from the Application's window service. A
 * further method checks whether the device has a navigation bar. init must be called with the
 * Application before getCachedScreenSize or getScreenWidth, which rely on the static application
 * field. The first size read is cached and returned unchanged afterwards.
 */
package com.example.threelibrary.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 设置界面大小帮助类
 */
public class ScreenUtils2 {
    /**
     * Cached [width, height] in pixels. It is filled by the first getCachedScreenSize call and
     * never cleared.
     */
    private static int[] screenSize;
    private static Application application;

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float dipToPx(Context context, float dpValue) {
        if (context == null) {
            // A null context returns -1 instead of throwing.
            return -1;
        }

        return dpValue * getDensity(context);
    }

    public static int dipToPxRounded(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds half up for positive values; for example, 10 dp at
        // density 2.75 is 27.5 px, which becomes 28. A null context gives (int)(-1 + 0.5), which
        // is 0.
        return (int) (dipToPx(context, dpValue) + 0.5f);
    }

    /**
     * The context must be an Activity, or a ContextWrapper whose base context is an Activity. Only
     * one level is unwrapped, so anything else, such as the Application, throws ClassCastException
     * at the cast.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        Activity activity;

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            activity = (Activity) ((ContextWrapper) context).getBaseContext();
        } else {
            activity = (Activity) context;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }

    /**
     * Calls the hidden SystemProperties.get through reflection. Any failure returns null, which
     * hasNavigationBar treats as no override.
     */
    private static String readMainKeysProperty() {
        // read the qemu.hw.mainkeys system property
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            return (String) method.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable t) {
            return null;
        }
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = getDisplayMetrics2(context);

        return new int[] { metrics.widthPixels, metrics.heightPixels };
    }

    public static int[] getCachedScreenSize() {
        if (screenSize != null)
            return screenSize;

        // application stays null until init runs, so calling this first throws
        // NullPointerException.
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        return (screenSize = new int[] { metrics.widthPixels, metrics.heightPixels });
    }

    public static int getScreenWidth() {
        return getCachedScreenSize()[0];
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = rs.getBoolean(id);
            String sNavBarOverride = readMainKeysProperty();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }

            return hasNav;
        } else { // Check for keys
            boolean hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey();

            return !hasMenu;
        }
    }

    public static void init(Application app) {
        application = app;
    }
}
