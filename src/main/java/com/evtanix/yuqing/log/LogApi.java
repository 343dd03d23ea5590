/*
 * Logging contract with one method per level, each taking a tag and a message. It also has
 * switches for output and for caller details, and a LogSaver slot for writing content to storage.
 * RouterLogger is the implementation in this package.
 */
package com.evtanix.yuqing.log;

public interface LogApi {
    /**
     * 直接保存日志内容
     */
    void saveLog(String content);

    void setLogSaver(LogSaver logSaver);

    LogSaver getLogSaver();

    void debug(String tag, String msg);

    /** Short name that callers also use for debug. */
    default void d(String tag, String msg) {
        debug(tag, msg);
    }

    void setDebugEnabled(boolean debugEnabled);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);

    void setEnabled(boolean enabled);

    void info(String tag, String msg);

    void verbose(String tag, String msg);

    void warn(String tag, String msg);
}
