/*
 * Builds device description strings from android.os.Build fields. getAboutPhone formats board,
 * brand, device, product, model, release and display into one labelled line. When the manufacturer
 * is exactly "Xiaomi", it goes through getMIPhoneInfo instead, which runs getprop for a MIUI
 * property and appends its first output line to the display field. The other methods return single
 * Build values.
 */
package com.evtanix.android.monitor.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 封装设备相关的一些操作
 */
public final class HXMonitorDeviceUtils {


    private static final String TAG = "Monitor.DeviceUtils";
    private HXMonitorDeviceUtils() {
    }

    private static final String XIAOMI = "Xiaomi";

    private static final int BUFFERED_SIZE = 1024;

    /**
     * 获取基板 \n
     * 品牌 \n
     * 驱动 \n
     * 产品 \n
     * 型号 \n
     * 系统版本 \n
     * 显示版本
     *
     * @return 设备版本相关信息
     */
    public static String getAboutPhone() {
        final String manufacturer = Build.MANUFACTURER;
        // The comparison is case-sensitive, so a manufacturer string such as "xiaomi" takes the
        // generic format.
        if (!TextUtils.isEmpty(manufacturer) && XIAOMI.equals(manufacturer)) {
            return getMIPhoneInfo();
        }
        return String.format("基板 %s 品牌 %s 驱动 %s 产品 %s 型号 %s " +
                        "系统版本 %s 显示版本 %s",
                Build.BOARD,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT,
                Build.MODEL,
                Build.VERSION.RELEASE,
                Build.DISPLAY);
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备品牌
     *
     * @return 品牌
     */
    public static String getDeviceOS() {
        return Build.BRAND;
    }

    /**
     * 获取设备版本名和系统版本号
     *
     * @return 版本名和版本号
     */
    @SuppressLint("DefaultLocale")
    public static String getDeviceVersion() {
        // SDK level followed by release name, e.g. "33 13" on Android 13.
        return String.format("%d %s", Build.VERSION.SDK_INT, Build.VERSION.RELEASE);
    }

    @SuppressWarnings("ConstantConditions")
    private static String getMIPhoneInfo() {
        Process process = null;
        try {
            // Runs getprop as a child process; if it cannot start, process stays null and nothing
            // is appended.
            process = Runtime.getRuntime().exec("getprop ro.miui.version.code_time");
        } catch (IOException e) {
            HXMonitorLogger.w("Monitor.DeviceUtils", e.getMessage());
        }

        String miPhoneTime = "";
        if (process != null) {
            try (BufferedReader bufferedReader =
                         new BufferedReader(new InputStreamReader(process.getInputStream()), BUFFERED_SIZE)) {
                // Only the first output line is used, joined to Build.DISPLAY with no separator.
                miPhoneTime = bufferedReader.readLine();
            } catch (IOException e) {
                HXMonitorLogger.w("Monitor.DeviceUtils", e.getMessage());
            }
        }
        return String.format("基板 %s 品牌 %s 驱动 %s 产品 %s 型号 %s " +
                        "系统版本 %s 显示版本 %s",
                Build.BOARD,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT,
                Build.MODEL,
                Build.VERSION.RELEASE,
                Build.DISPLAY + miPhoneTime);
    }

}
