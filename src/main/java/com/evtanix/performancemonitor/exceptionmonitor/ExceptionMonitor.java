/*
 * start wraps whatever default handler is installed in an ExceptionHandler that forwards to it. A
 * second call finds its own handler already installed and returns, so the wrapping never nests.
 */
package com.evtanix.performancemonitor.exceptionmonitor;

import android.content.Context;

/**
 * Installs the monitor's ExceptionHandler as the default uncaught-exception handler, once.
 */
public final class ExceptionMonitor {
    private ExceptionMonitor() {
    }

    public static synchronized void start(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof ExceptionHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context, current));
    }
}
