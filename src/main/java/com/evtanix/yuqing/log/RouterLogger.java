/*
 * Singleton LogApi that writes to Android's Log at the matching level and does nothing until
 * setEnabled(true). Each message is split into chunks so that tag plus chunk stays within 2000
 * characters, and each chunk is logged on its own. While debug mode is on, every chunk gets a
 * suffix naming the thread and the first stack frame outside this logger, found by walking the
 * current stack. The LogSaver sits in a static field shared by every instance, and saveLog and
 * getLogSaver throw until it is set.
 */
package com.evtanix.yuqing.log;

import android.text.TextUtils;
import android.util.Log;

public class RouterLogger implements LogApi {

    public static final RouterLogger INSTANCE = new RouterLogger();
    /**
     * Static, so a call to setLogSaver through any instance replaces the saver for all of them.
     */
    public static LogSaver logSaver = null;
    /**
     * 日志是否生效，默认关闭
     */
    private volatile boolean enabled = false;
    /**
     * Adds caller location to each logged chunk; it has an effect only while enabled is also true.
     */
    private volatile boolean debugEnabled = false;

    /**
     * 打印日志代码位置
     */
    private String appendStackInfo(String msg) {
        if (!debugEnabled) {
            return msg;
        }

        // The first frame outside this logger and its interface is the one described.
        StackTraceElement traceElement = findCaller(Thread.currentThread().getStackTrace());

        return msg + describeStackTrace(traceElement);
    }

    /**
     * Walks the frames from the top. Frames before the first RouterLogger or LogApi frame, such as
     * Thread.getStackTrace, are skipped, and the first frame from any other class after that is
     * returned. For app code calling d, the stack runs findCaller, appendStackInfo, debug, d and
     * then the caller, which is the frame returned. If no such frame exists, it falls back to
     * position 3.
     */
    private static StackTraceElement findCaller(StackTraceElement[] trace) {
        boolean inLogger = false;
        for (StackTraceElement element : trace) {
            String className = element.getClassName();
            boolean loggerFrame = className.equals(RouterLogger.class.getName())
                    || className.equals(LogApi.class.getName());
            if (inLogger && !loggerFrame) {
                return element;
            }
            inLogger |= loggerFrame;
        }
        return trace[3];
    }

    /**
     * 描述线程栈信息
     */
    static String describeStackTrace(StackTraceElement traceElement) {

        String threadName = Thread.currentThread().getName();
        String fileName = traceElement.getFileName();
        String className = traceElement.getClassName();
        String methodName = traceElement.getMethodName();
        int lineNumber = traceElement.getLineNumber();

        return "[ThreadId=" + Thread.currentThread().getId()
                + " & ThreadName=" + threadName
                + " & FileName=" + fileName
                + " & ClassName=" + className
                + " & MethodName=" + methodName
                + " & LineNumber=" + lineNumber
                + " ] ";
    }

    /**
     * 返回单例
     */
    public static LogApi getInstance() {
        return INSTANCE;
    }

    public String getDefaultTag() {
        return "Router";
    }

    private String tagOrDefault(String tag) {
        // Null or empty tags fall back to "Router", and the chunk size is computed from that
        // fallback's length too.
        return TextUtils.isEmpty(tag) ? getDefaultTag() : tag;
    }

    @Override
    public void saveLog(String content) {
        // Throws when no saver is set, even while logging is disabled; when disabled, the debug
        // echo below is skipped but the write still happens.
        if (logSaver == null) {
            throw new IllegalArgumentException("need to set LogSaveImpl");
        }
        debug("LogSave", content);
        logSaver.write(content);
    }

    @Override
    public void setLogSaver(LogSaver logSaver) {
        RouterLogger.logSaver = logSaver;
    }

    @Override
    public LogSaver getLogSaver() {
        if (logSaver == null) {
            throw new IllegalArgumentException("need to set LogSaveImpl");
        }
        return logSaver;
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void verbose(String tag, String msg) {
        if (!enabled) {
            return;
        }

        // Example: the tag "Router" has 6 characters, giving 1994-character chunks, so a
        // 4000-character message is logged as 1994, 1994 and 12 characters.
        int segmentSize = 2000 - tagOrDefault(tag).length();
        while (msg.length() > segmentSize) {
            String seg = msg.substring(0, segmentSize);
            Log.v(tagOrDefault(tag), appendStackInfo(seg));
            msg = msg.substring(segmentSize);
        }
        Log.v(tagOrDefault(tag), appendStackInfo(msg));
    }

    @Override
    public void warn(String tag, String msg) {
        if (!enabled) {
            return;
        }
        int segmentSize = 2000 - tagOrDefault(tag).length();
        while (msg.length() > segmentSize) {
            String seg = msg.substring(0, segmentSize);
            Log.w(tagOrDefault(tag), appendStackInfo(seg));
            msg = msg.substring(segmentSize);
        }
        Log.w(tagOrDefault(tag), appendStackInfo(msg));
    }

    @Override
    public void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        int segmentSize = 2000 - tagOrDefault(tag).length();
        while (msg.length() > segmentSize) {
            String seg = msg.substring(0, segmentSize);
            Log.d(tagOrDefault(tag), appendStackInfo(seg));
            msg = msg.substring(segmentSize);
        }
        Log.d(tagOrDefault(tag), appendStackInfo(msg));
    }

    @Override
    public void error(String tag, String msg) {
        if (!enabled) {
            return;
        }

        int segmentSize = 2000 - tagOrDefault(tag).length();
        while (msg.length() > segmentSize) {
            String seg = msg.substring(0, segmentSize);
            Log.e(tagOrDefault(tag), appendStackInfo(seg));
            msg = msg.substring(segmentSize);
        }
        Log.e(tagOrDefault(tag), appendStackInfo(msg));
    }

    @Override
    public void info(String tag, String msg) {
        if (!enabled) {
            return;
        }

        int segmentSize = 2000 - tagOrDefault(tag).length();
        while (msg.length() > segmentSize) {
            String seg = msg.substring(0, segmentSize);
            Log.i(tagOrDefault(tag), appendStackInfo(seg));
            msg = msg.substring(segmentSize);
        }
        Log.i(tagOrDefault(tag), appendStackInfo(msg));
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }

        int segmentSize = 2000 - tagOrDefault(tag).length();
        while (msg.length() > segmentSize) {
            String seg = msg.substring(0, segmentSize);
            Log.e(tagOrDefault(tag), appendStackInfo(seg), throwable);
            msg = msg.substring(segmentSize);
        }
        // The throwable is attached to every chunk, so a split message prints its stack trace once
        // per chunk.
        Log.e(tagOrDefault(tag), appendStackInfo(msg), throwable);
    }
}
