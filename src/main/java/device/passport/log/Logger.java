/*
 * Writes Android log lines under one fixed tag; debug and debugFormat drop their lines unless
 * setDebug(true) was called, while warn, error, errorFormat and exception log unconditionally.
 */
package device.passport.log;

import android.util.Log;

import org.slf4j.helpers.MessageFormatter;

/**
 * The passport SDK's log; debug lines only after setDebug(true). Formats take "{}" placeholders.
 */
public final class Logger {
    private static final String TAG = "DevicePassport";
    /**
     * Volatile so that a setDebug call on one thread is seen by logging on any other thread.
     */
    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    /**
     * The message is only formatted while debug is on, so a dropped line costs no formatting; for
     * example "{} of {}" with 2 and 5 gives "2 of 5".
     */
    public static void debugFormat(String format, Object... args) {
        if (debug) {
            Log.d(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void errorFormat(String format, Object... args) {
        Log.e(TAG, MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public static void exception(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }
}
