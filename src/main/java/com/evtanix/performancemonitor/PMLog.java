package com.evtanix.performancemonitor;

import android.util.Log;

/**
 * Log of the performance monitor, written from its callers (utils/HttpURLConnectionUtil); the
 * rest of the monitor's core is not in the tree.
 */
public final class PMLog {

    private PMLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
