/*
 * Shares one main-looper Handler so code on any thread can run, delay or cancel Runnables on the
 * main thread; remove drops pending posts of that same Runnable instance.
 */
package com.evtanix.yuqing.core.utils;

import android.os.Handler;
import android.os.Looper;

public class GlobalHandler {
    private static Handler mGlobalHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        mGlobalHandler.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMills) {
        mGlobalHandler.postDelayed(runnable, delayMills);
    }

    public static void remove(Runnable runnable) {
        mGlobalHandler.removeCallbacks(runnable);
    }
}
