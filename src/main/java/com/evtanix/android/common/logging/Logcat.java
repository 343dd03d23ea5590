package com.evtanix.android.common.logging;

import android.util.Log;

/**
 * The in-house SDKs' static logger (push transport and the app's callers): Android's log under the
 * given tag.
 */
public class Logcat {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
