/*
 * Routes monitor logging through one replaceable MonitorLogImp held in a static field. The default
 * implementation writes to logcat only while logEnable is set. Its e and printErrStackTrace also
 * push every message to ElkServiceInst as an ERROR entry, whatever the flag. The static wrappers
 * forward to the current implementation and do nothing once it is set to null.
 */
package com.evtanix.android.monitor.utils;

import android.util.Log;

import com.evtanix.android.monitor.elk.ElkServiceInst;

/**
 * 监控中日志的封装
 */
public class HXMonitorLogger {

    public static final String ERROR = "ERROR";

    /**
     * Contract for a logging backend; each method takes a tag, a message and optional
     * String.format arguments.
     */
    public interface MonitorLogImp {
        void d(String tag, String msg, Object... args);

        void e(String tag, String msg, Object... args);

        void i(String tag, String msg, Object... args);

        void printErrStackTrace(String tag, Throwable e, String msg, Object... args);

        void v(String tag, String msg, Object... args);

        void w(String tag, String msg, Object... args);
    }

    /**
     * Off by default, so logcat stays silent until setLogEnable(true); it does not gate the ELK
     * push.
     */
    private static boolean logEnable = false;

    private static MonitorLogImp debugLog = new MonitorLogImp() {
        @Override
        public void d(String tag, String msg, Object... args) {
            if (logEnable) {
                // String.format runs only when arguments are given, so a message containing "%"
                // without arguments is logged unchanged.
                if (args == null || args.length == 0) {
                    Log.d(tag, msg);
                } else {
                    Log.d(tag, String.format(msg, args));
                }
            }
        }

        @Override
        public void e(String tag, String msg, Object... args) {
            // Formatting comes before the flag check because the ELK push needs the final text
            // even with logcat off.
            if (args != null && args.length != 0) {
                msg = String.format(msg, args);
            }
            if (logEnable) {
                Log.e(tag, msg);
            }

            ElkServiceInst.INSTANCE.pushBusinessLog(HXMonitorLogger.ERROR, tag, msg);
        }

        @Override public void i(String tag, String msg, Object... args) {
            if (logEnable) {
                if (args == null || args.length == 0) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, String.format(msg, args));
                }
            }
        }

        @Override public void printErrStackTrace(String tag, Throwable e, String msg, Object... args) {
            if (args != null && args.length != 0) {
                msg = String.format(msg, args);
            }
            String error = msg == null ? "" : msg;
            // The full stack trace text follows two spaces; a null message becomes an empty
            // prefix.
            error += "  " + Log.getStackTraceString(e);
            if (logEnable) {
                Log.e(tag, error);
            }
            ElkServiceInst.INSTANCE.pushBusinessLog(HXMonitorLogger.ERROR, tag, error);
        }

        @Override public void v(String tag, String msg, Object... args) {
            if (logEnable) {
                if (args == null || args.length == 0) {
                    Log.v(tag, msg);
                } else {
                    Log.v(tag, String.format(msg, args));
                }
            }
        }

        @Override public void w(String tag, String msg, Object... args) {
            if (logEnable) {
                if (args == null || args.length == 0) {
                    Log.w(tag, msg);
                } else {
                    Log.w(tag, String.format(msg, args));
                }
            }
        }
    };

    public static void d(String tag, String msg, Object... args) {
        if (debugLog != null) {
            debugLog.d(tag, msg, args);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (debugLog != null) {
            debugLog.e(tag, msg, args);
        }
    }

    public static MonitorLogImp getDebugLog() {
        return debugLog;
    }

    public static void i(String tag, String msg, Object... args) {
        if (debugLog != null) {
            debugLog.i(tag, msg, args);
        }
    }

    public static boolean isLogEnable() {
        return logEnable;
    }

    public static void printErrStackTrace(String tag, Throwable e, String msg, Object... args) {
        if (debugLog != null) {
            debugLog.printErrStackTrace(tag, e, msg, args);
        }
    }

    public static void setDebugLog(MonitorLogImp newDebugLog) {
        // Replacing the implementation affects every wrapper at once; null silences all logging,
        // including the ELK push.
        debugLog = newDebugLog;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void v(String tag, String msg, Object... args) {
        if (debugLog != null) {
            debugLog.v(tag, msg, args);
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (debugLog != null) {
            debugLog.w(tag, msg, args);
        }
    }
}
