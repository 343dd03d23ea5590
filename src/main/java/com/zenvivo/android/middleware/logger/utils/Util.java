/*
 * Prints the message, a fixed header line and the stack trace of t to standard error; t must be
 * non-null.
 */
package com.zenvivo.android.middleware.logger.utils;

/**
 * Util
 * 工具类
 */
public class Util {
    public static final void report(String msg, Throwable t) {
        System.err.println(msg);
        System.err.println("middleware logger exception:");
        t.printStackTrace();
    }
}
