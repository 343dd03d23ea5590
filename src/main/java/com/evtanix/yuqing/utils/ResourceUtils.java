/*
 * Static helpers for app resources and device facts. Strings, colours and drawables come from a
 * given context or else the MainApplication instance, and screen data comes from the system
 * Resources. Several methods are other names that forward to one another, such as getString to
 * getString2 and getThemeColor to getColor.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.auth.AuthManager;

import java.io.File;

public final class ResourceUtils {


    public static String getDensityBucket() {
        int dpi = getDensityDpi();
        // Thresholds are tested from highest down. Example: 420 dpi fails 640 and 480, passes 320
        // and gives "2.65x". Anything below 160 gives "1x".
        return dpi >= 640 ? "4x" : dpi >= 480 ? "3x" : dpi >= 320 ? "2.65x" : dpi >= 240 ? "2x" : dpi >= 160 ? "1.5x" :
                "1x";
    }

    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static String getScreenResolution() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Example result: "1080 x 2340".
        return metrics.widthPixels + " x " + metrics.heightPixels;
    }

    public static String getString2(@StringRes int stringRes) {
        String string = MainApplication.getApplication().getString(stringRes);
        return string;
    }

    public static String getFormattedString(@StringRes int stringRes, String formatStr) {
        String string;
        // A null or empty formatStr returns the plain string; otherwise formatStr fills the
        // resource's format argument.
        if (formatStr == null || formatStr.length() == 0) {
            string = getString2(stringRes);
        } else {
            string = MainApplication.getApplication().getString(stringRes, formatStr);
        }
        return string;
    }

    public static int getColor(@ColorRes int colorRes) {
        return getColor(colorRes, null);
    }

    public static int getColor(@ColorRes int colorRes, Context context) {
        // A null context falls back to the application context.
        return context != null ? ContextCompat.getColor(context, colorRes) : ContextCompat.getColor(MainApplication.getApplication(), colorRes);
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return getDrawable(drawableRes, null);
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes, Context context) {
        return context != null ? ContextCompat.getDrawable(context, drawableRes) : ContextCompat.getDrawable(MainApplication.getApplication(), drawableRes);
    }

    public static boolean isRooted() {
        // The 11 paths are checked in order. The first one that exists returns true, and false
        // comes back only when none exists.
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/.ext/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        int length = paths.length;
        int i = 0;
        while (i < length) {
            String path = paths[i];
            i++;
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkConnected() {
        // The result comes from AuthManager.isAuthAvailable with the application context.
        return AuthManager.isAuthAvailable(MainApplication.getApplication());
    }

    public static String getString(@StringRes int stringRes) {
        return getString2(stringRes);
    }

    /** The form Kotlin callers compile to: bit 2 of mask means no context, so the app's. */
    public static int getColor$default(@ColorRes int colorRes, Context context, int mask, Object marker) {
        // Bit 2 set, or a null context, uses the application context, even when a context was
        // passed along with bit 2. marker is never read.
        return (mask & 2) != 0 || context == null ? getColor(colorRes) : getColor(colorRes, context);
    }

    public static int getColor(@ColorRes int colorRes, Context context, int mask, Object marker) {
        // Forwards all arguments unchanged.
        return getColor$default(colorRes, context, mask, marker);
    }

    // The names callers use under ColorUtils.
    public static int getThemeColor(@ColorRes int colorRes) {
        return getColor(colorRes);
    }

    public static int getContextColor(@ColorRes int colorRes, Context context) {
        return getColor(colorRes, context);
    }
}
