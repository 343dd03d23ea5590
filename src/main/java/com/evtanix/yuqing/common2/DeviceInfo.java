package com.evtanix.yuqing.common2;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

/**
 * The device and app facts sent with requests and reports.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getDeviceBrand() {
        return getBrand();
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSystemModel() {
        return getModel();
    }

    public static String getDeviceName() {
        return getBrand() + " " + getModel();
    }

    /** Brand and model joined by "-", without spaces. */
    public static String getDeviceLabel(Context context) {
        return (getBrand() + "-" + getModel()).replace(" ", "");
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        return ScreenUtils.getVersionName(context);
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }
}
