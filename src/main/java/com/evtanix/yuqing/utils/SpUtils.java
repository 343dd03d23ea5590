/*
 * Static helpers that read, write, remove and clear typed values in named SharedPreferences files.
 * Each type has a WithContext method that does the work, and a shorter overload that passes
 * MainApplication.getApplication() as the context. Each writer opens an editor, applies one change
 * and calls commit(), so the write finishes on the calling thread and its boolean result is
 * ignored. Float and long readers and writers open files with MODE_MULTI_PROCESS, while the other
 * types use MODE_PRIVATE. A value has to be read back with the same type it was stored with, or
 * SharedPreferences throws a ClassCastException.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.yuqing.MainApplication;

import java.util.HashSet;
import java.util.Set;

public class SpUtils {

    public static void putStringWithContext(Context context, String spName, String key, String obj) {
        // With no context, nothing is written and the call returns quietly. The boolean, float,
        // int, long and remove writers use the same guard.
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putString(key, obj);
        // commit() blocks until the change is saved. A null obj is stored as a removal of the key,
        // which is how SharedPreferences treats putString with null.
        editor.commit();
    }

    public static void putString(String spName, String key, String obj) {

        // Uses the application context, so callers do not need an Activity or other Context of
        // their own.
        putStringWithContext(MainApplication.getApplication(), spName, key, obj);
    }


    /**
     * Removes every key in the named file in one commit. It is private and only reached through
     * clear(), which supplies the application context.
     */
    private static void clearWithContext(Context context, String spName) {

        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }


    public static void clear(String spName) {

        clearWithContext(MainApplication.getApplication(), spName);
    }


    public static boolean getBooleanWithContext(Context context, String spName, String key, boolean defValue) {
        // A null context yields the caller's default instead of throwing. The same default is what
        // SharedPreferences returns when the key is absent.
        if (context == null) return defValue;
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getBoolean(key, defValue);
        }
        return defValue;
    }


    public static boolean getBoolean(String spName, String key, boolean defValue) {
        return getBooleanWithContext(MainApplication.getApplication(), spName, key, defValue);
    }


    public static float getFloatWithContext(Context context, String spName, String key, float defValue) {
        if (context == null) return defValue;
        // Opened with MODE_MULTI_PROCESS to match putFloatWithContext. A null key also
        // short-circuits to the default.
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        if (sp != null && key != null) {
            return sp.getFloat(key, defValue);
        }
        return defValue;
    }

    public static float getFloat(String spName, String key, float defValue) {
        return getFloatWithContext(MainApplication.getApplication(), spName, key, defValue);
    }


    /**
     * Reads through the application context. A missing key yields a new empty HashSet rather than
     * null, so callers can iterate the result directly.
     */
    public static Set<String> getStringSet(String spName, String key) {
        Set<String> strings = new HashSet<>();
        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getStringSet(key, new HashSet<>());
        }
        return strings;
    }


    public static int getIntWithContext(Context context, String spName, String key, int defValue) {
        if (context == null) return defValue;
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getInt(key, defValue);
        }
        return defValue;
    }

    public static int getInt(String spName, String key, int defValue) {
        return getIntWithContext(MainApplication.getApplication(), spName, key, defValue);
    }


    public static long getLongWithContext(Context context, String spName, String key, long defValue) {
        if (context == null) return defValue;
        // Uses the same MODE_MULTI_PROCESS handle as putLongWithContext, and a null key returns
        // defValue.
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        if (sp != null && key != null) {
            return sp.getLong(key, defValue);
        }
        return defValue;
    }


    /**
     * Shorthand for getLongWithDefault with 0L, so a missing key and a stored 0 read the same.
     */
    public static long getLong(String spName, String key) {
        return getLongWithDefault(spName, key, 0L);
    }


    public static long getLongWithDefault(String spName, String key, long defValue) {
        return getLongWithContext(MainApplication.getApplication(), spName, key, defValue);
    }


    /**
     * Delegates with a null default, so a missing key comes back as null.
     */
    public static String getStringWithContext(Context context, String spName, String key) {
        return getStringWithDefault(context, spName, key, null);
    }

    /**
     * The outcomes are: null context gives defValue; a present key gives its stored string; an
     * absent key gives defValue; a null key gives null whatever defValue is.
     */
    public static String getStringWithDefault(Context context, String spName, String key, String defValue) {
        if (context == null) return defValue;
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (sp != null && key != null) {
            return sp.getString(key, defValue);
        }
        return null;
    }


    public static String getString(String spName, String key) {
        return getStringWithContext(MainApplication.getApplication(), spName, key);

    }

    /**
     * Deletes one key and commits. Other keys in the file stay as they are, and removing a missing
     * key leaves the file unchanged.
     */
    public static void removeWithContext(Context context, String spName, String key) {
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }


    public static void remove(String spName, String key) {

        removeWithContext(MainApplication.getApplication(), spName, key);
    }

    /**
     * 保存boolean值
     *
     * @param spName sp文件名
     * @param key    key
     * @param value  value
     */
    public static void putBooleanWithContext(Context context, String spName, String key, boolean value) {
        // A null context skips the write, like the other guarded writers.
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    public static void putBoolean(String spName, String key, boolean value) {

        putBooleanWithContext(MainApplication.getApplication(), spName, key, value);
    }


    /**
     * 保存float值
     *
     * @param spName sp文件名
     * @param key    key
     * @param value  value
     */
    public static void putFloatWithContext(Context context, String spName, String key, float value) {
        if (context == null) return;
        // Writes through a MODE_MULTI_PROCESS handle, the same mode getFloatWithContext reads
        // with.
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS).edit();
        editor.putFloat(key, value);
        editor.commit();
    }


    public static void putFloat(String spName, String key, float value) {

        putFloatWithContext(MainApplication.getApplication(), spName, key, value);
    }


    /**
     * 保存Set
     *
     * @param spName sp文件名
     * @param key    key
     * @param value  value
     */
    public static void putStringSet(String spName, String key, HashSet<String> value) {
        // Commits the whole set under key in one step, replacing any set stored there before.
        // getStringSet reads it back from the same application-context file.
        SharedPreferences.Editor editor = MainApplication.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    /**
     * 保存int值
     *
     * @param spName sp文件名
     * @param key    key
     * @param value  value
     */
    public static void putIntWithContext(Context context, String spName, String key, int value) {
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }


    public static void putInt(String spName, String key, int value) {

        putIntWithContext(MainApplication.getApplication(), spName, key, value);
    }


    /**
     * 保存long值
     *
     * @param spName sp文件名
     * @param key    key
     * @param value  value
     */
    public static void putLongWithContext(Context context, String spName, String key, long value) {
        if (context == null) return;
        // Uses the same MODE_MULTI_PROCESS handle that getLongWithContext reads with.
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putLong(String spName, String key, long value) {

        putLongWithContext(MainApplication.getApplication(), spName, key, value);
    }


    // The names other callers use for getString / putString / remove.
    public static String getStringSPValue(String spName, String key) {
        return getString(spName, key);
    }

    public static void saveStringSPValue(String spName, String key, String value) {
        putString(spName, key, value);
    }

    public static void removeSPValue(String spName, String key) {
        remove(spName, key);
    }
}
