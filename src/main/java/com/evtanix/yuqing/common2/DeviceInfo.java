package com.evtanix.yuqing.common2;

import android.content.Context;
import android.os.Build;

import com.evtanix.yuqing.common.KeyboardUtils;

/**
 * Device and app facts that requests and reports send: brand, model, OS version, app version and
 * the user agent built from them.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceBrand() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        return KeyboardUtils.getVersionName(context);
    }

    /**
     * For example "com.evtanix.yuqing/1.0 (Android 15; Google Pixel)".
     */
    public static String getUserAgent(Context context) {
        return context.getPackageName() + "/" + getVersionName(context) + " (Android " + getOsVersion()
                + "; " + getDeviceBrand() + " " + getModel() + ")";
    }

    /**
     * The label signed into each request; it is the user agent.
     */
    public static String getDeviceLabel(Context context) {
        return getUserAgent(context);
    }
}
