package com.evtanix.yuqing.core.logger;

/**
 * A log sink: debug, info and error lines under a tag, switchable on and off.
 */
public interface ILog {
    void showLog(boolean showLog);

    void showStackTrace(boolean isShow);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);

    String getDefaultTag();
}
