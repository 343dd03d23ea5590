/*
 * Static helpers that find the running Application by reflection and pass screen, version,
 * device-id and network questions on to ScreenUtils and SystemBarUtils. getApplication caches the
 * Application in a volatile field. getStatusBarHeight and getUuid depend on that lookup
 * succeeding.
 */
package com.evtanix.yuqing.common2;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

public class AppUtils {
    private volatile static Application application = null;

    @SuppressLint("PrivateApi")
    public static Application getApplication() {
        if (null != application) {
            return application;
        }
        synchronized (AppUtils.class) {
            if (null != application) {
                return application;
            }
            Application temp = null;
            try {
                Method method = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication");
                temp = (Application) method.invoke(null, (Object[]) null);
            } catch (Exception ignored) {
            }
            if (null != temp) {
                application = temp;
                return application;
            }
        }
        return application;
    }

    public static boolean isEmptyOrNullString(String string) {
        // Besides null and "", the four-letter text "null" counts as empty; that is what Java
        // produces when a null reference is concatenated into a string.
        return string == null || string.isEmpty() || string.equals("null");
    }

    /** Screen width and height in pixels. */
    public static int[] getScreenDispaly(android.content.Context context) {
        return ScreenUtils.getScreenSize(context);
    }

    // Helpers callers reach through this class; the work is done by ScreenUtils, SystemBarUtils and ActivityHelper.
    public static int dip2px(android.content.Context context, float dp) {
        return ScreenUtils.dip2px(context, dp);
    }

    public static android.graphics.Point getRealScreenSize(android.content.Context context) {
        return ScreenUtils.getDisplaySize(context);
    }

    public static int getStatusBarHeight() {
        return com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils.getStatusBarHeight(getApplication());
    }

    public static String getVersionName(android.content.Context context) {
        return ScreenUtils.getVersionName(context);
    }

    /** This install's id: the device's id, which stays the same across launches. */
    public static String getIid(android.content.Context context) {
        return ScreenUtils.getDeviceId(context);
    }

    public static String getUuid() {
        return ScreenUtils.getDeviceId(getApplication());
    }

    public static boolean isNetworkAvailable() {
        return ScreenUtils.isNetworkAvailable();
    }
}
