/*
 * Keeps the Application used to resolve string resources. Every show call ends in show, whose body
 * is empty, so nothing is displayed.
 */
package com.example.threelibrary.util;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class ToastUtils {
    private static Application app;

    public static void init(Application app) {
        ToastUtils.app = app;
    }

    public static void showShortRes(@StringRes int resId) {
        // init must run first, because app is null until then.
        showShort(app.getString(resId));
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int shortLong) {
        // 当前不弹出提示
    }
}
