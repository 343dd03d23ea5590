/*
 * Stores and reads long and String values in one private SharedPreferences file named MONITOR_SP.
 * Each call opens the file by name through the given context. Writers use apply, so later reads
 * see the new value at once while the disk write happens in the background. A null context or
 * empty key makes writes do nothing and makes reads return the caller's default.
 */
package com.evtanix.android.monitor.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * SharedPreferences的操作工具类
 */

public final class HXMonitorSPUtils {

    private HXMonitorSPUtils() {
    }

    public static final String MONITOR_SP = "sp_monitor";


    public static void saveLong(@Nullable final Context context, @Nullable final String key, final long value) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(MONITOR_SP)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(MONITOR_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }


    /**
     * Returns the stored long, or defaultVaqlue when the context is null, the key is empty, or
     * nothing is stored under the key.
     */
    public static long getLong(@Nullable final Context context, @Nullable final String key, long defaultVaqlue) {
        if (context == null) {
            return defaultVaqlue;
        }
        if (TextUtils.isEmpty(key)) {
            return defaultVaqlue;
        }
        SharedPreferences preferences = context.getSharedPreferences(MONITOR_SP, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultVaqlue);
    }


    /**
     * A null value is ignored rather than stored, so any existing entry under the key stays
     * unchanged.
     */
    public static void saveString(@Nullable final Context context, @Nullable final String key, @Nullable final String value) {
        if (value == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(MONITOR_SP)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(MONITOR_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }


    public static String getString(@Nullable final Context context, @Nullable final String key, final String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(MONITOR_SP, Context.MODE_PRIVATE);
        String result = preferences.getString(key, defaultValue);
        //读到空字符串时也返回默认值
        return TextUtils.isEmpty(result) ? defaultValue : result;
    }

}
