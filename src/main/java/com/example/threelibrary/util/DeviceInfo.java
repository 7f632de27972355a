/*
 * Reads the device brand, model and Android release string directly from android.os.Build.
 */
package com.example.threelibrary.util;

import android.os.Build;

/**
 * 设备信息，作为公共参数上报
 */
public class DeviceInfo {

    /**
     * 手机厂商，例如 "vivo"
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号，例如 "OPPO R9m"
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号，例如 "10"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
