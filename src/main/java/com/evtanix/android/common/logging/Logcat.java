package com.evtanix.android.common.logging;

import com.evtanix.yuqing.log.RouterLogger;

/**
 * Static logging entry of the push transport and the app's push code; writes through the app's
 * RouterLogger, so it logs only while that logger is enabled.
 */
public final class Logcat {

    private Logcat() {
    }

    public static void d(String tag, String msg) {
        RouterLogger.getInstance().debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        RouterLogger.getInstance().error(tag, msg);
    }

    public static void i(String tag, String msg) {
        RouterLogger.getInstance().info(tag, msg);
    }

    public static void w(String tag, String msg) {
        RouterLogger.getInstance().warn(tag, msg);
    }
}
