/*
 * Posts, delays or cancels Runnables on one static Handler bound to the main looper, so work sent
 * from any thread runs on the UI thread.
 */
package com.evtanix.yuqing.utils;

import android.os.Handler;
import android.os.Looper;

public class GlobalHandler {
    private static Handler mGlobalHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        mGlobalHandler.post(r);
    }
    public static void postDelay(Runnable r, long delayMills) {
        mGlobalHandler.postDelayed(r, delayMills);
    }
    public static void remove(Runnable r) {
        mGlobalHandler.removeCallbacks(r);
    }
}
