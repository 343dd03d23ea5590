/*
 * Wraps android.util.Log as one shared ILog instance whose output stays off until showLog(true) is
 * called. Each level method splits a long message into consecutive chunks sized to the length
 * limit minus the tag length, and logs each chunk with the same tag. When stack tracing is on,
 * every chunk gets thread and call-site details appended, found by walking the current stack past
 * this class's frames.
 */
package com.evtanix.yuqing.core.logger;

import android.text.TextUtils;
import android.util.Log;

public class AndroidLog implements ILog {
    /**
     * Volatile so a toggle made on one thread is seen by logging calls on other threads.
     */
    private volatile boolean isShowLog = false;
    private volatile boolean isShowStackTrace = false;
    /** 单条日志最大长度 */
    private static final int LOGGER_MAX_LENGTH = 2000;

    /**
     * Created eagerly at class load, so every getInstance call shares the same flags.
     */
    private static final AndroidLog sInstance = new AndroidLog();

    public static ILog getInstance() {
        return sInstance;
    }

    /**
     * 设置是否显示log
     */
    public void showLog(boolean showLog) {
        isShowLog = showLog;
    }

    public void showStackTrace(boolean isShow) {
        isShowStackTrace = isShow;
    }

    public void d(String tag, String msg) {
        if (!isShowLog) {
            return;
        }
        // Chunk size leaves room for the tag; for example, the default tag "Router" gives 2000 - 6
        // = 1994 characters per line.
        int max = LOGGER_MAX_LENGTH - getTag(tag).length();
        // A 4000-character message with max 1994 logs 1994 and then 1994 characters inside the
        // loop, and the remaining 12 after it.
        while (msg.length() > max) {
            String logContent = msg.substring(0, max);
            msg = msg.substring(max);
            Log.d(getTag(tag), getActualMessage(logContent));
        }
        Log.d(getTag(tag), getActualMessage(msg));
    }

    public void i(String tag, String msg) {
        if (!isShowLog) {
            return;
        }
        int max = LOGGER_MAX_LENGTH - getTag(tag).length();
        while (msg.length() > max) {
            String logContent = msg.substring(0, max);
            msg = msg.substring(max);
            Log.i(getTag(tag), getActualMessage(logContent));
        }
        Log.i(getTag(tag), getActualMessage(msg));
    }

    public void e(String tag, String msg) {
        if (!isShowLog) {
            return;
        }
        int max = LOGGER_MAX_LENGTH - getTag(tag).length();
        while (msg.length() > max) {
            String logContent = msg.substring(0, max);
            msg = msg.substring(max);
            Log.e(getTag(tag), getActualMessage(logContent));
        }
        Log.e(getTag(tag), getActualMessage(msg));
    }

    /**
     * The throwable goes with every chunk, so a split message prints its stack trace once per
     * chunk.
     */
    public void e(String tag, String msg, Throwable t) {
        if (!isShowLog) {
            return;
        }
        int max = LOGGER_MAX_LENGTH - getTag(tag).length();
        while (msg.length() > max) {
            String logContent = msg.substring(0, max);
            msg = msg.substring(max);
            Log.e(getTag(tag), getActualMessage(logContent), t);
        }
        Log.e(getTag(tag), getActualMessage(msg), t);
    }

    /**
     * A null or empty tag falls back to getDefaultTag.
     */
    private String getTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getDefaultTag();
        } else {
            return tag;
        }
    }

    /**
     * 显示线程名，文件名，方法名，行号
     */
    private String getActualMessage(String msg) {
        if (isShowStackTrace) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            int i = 0;
            // First skips the VM and Thread.getStackTrace frames above this class, then every
            // frame of this class, landing on the code that called the log method; the length - 1
            // bound keeps i inside the array if no such frame exists.
            while (i < trace.length - 1 && !AndroidLog.class.getName().equals(trace[i].getClassName())) {
                i++;
            }
            while (i < trace.length - 1 && AndroidLog.class.getName().equals(trace[i].getClassName())) {
                i++;
            }
            // The appended details are not counted in max, so a traced chunk can exceed
            // LOGGER_MAX_LENGTH.
            msg += getExtInfo(trace[i]);
        }
        return msg;
    }

    /**
     * 线程与调用位置信息
     */
    static String getExtInfo(StackTraceElement traceElement) {
        // Thread details come from the thread doing the logging, which is the same thread whose
        // stack produced traceElement.
        String threadName = Thread.currentThread().getName();
        String threadId = String.valueOf(Thread.currentThread().getId());
        String fileName = traceElement.getFileName();
        String className = traceElement.getClassName();
        String methodName = traceElement.getMethodName();
        int lineNumber = traceElement.getLineNumber();
        StringBuilder sb = new StringBuilder();
        sb.append("[")
                .append("ThreadId=").append(threadId)
                .append(" & ")
                .append("ThreadName=").append(threadName)
                .append(" & ")
                .append("FileName=").append(fileName)
                .append(" & ")
                .append("ClassName=").append(className)
                .append(" & ")
                .append("MethodName=").append(methodName)
                .append(" & ")
                .append("LineNumber=").append(lineNumber)
                .append(" ] ");
        return sb.toString();
    }

    /**
     * Used as the tag whenever a caller passes none.
     */
    public String getDefaultTag() {
        return "Router";
    }
}
