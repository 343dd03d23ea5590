/*
 * Common logging surface at verbose, debug, info, warn and error level. Each call carries the
 * caller's parentName plus a message, or a format with arguments. NOPLogger ignores every call,
 * while NamedLoggerAdapter filters and formats.
 */
package com.zenvivo.android.middleware.logger;

public interface Logger {

    void v(String parentName, String format, Object arg1, Object arg2);

    void d(String parentName, String msg);

    void d(String parentName, String format, Object arg1);

    void d(String parentName, String format, Object arg1, Object arg2);

    void d(String parentName, String format, Object... arguments);

    void i(String parentName, String format, Object arg1, Object arg2);

    void w(String parentName, String msg);

    void w(String parentName, String format, Object arg1, Object arg2);

    void e(String parentName, String format, Object arg1, Object arg2);
}
