/*
 * Null-safe string helper: orEmpty turns null into the empty string.
 */
package com.evtanix.yuqing.utils;

public final class StringHelper {

    private StringHelper() {}

    /** A null string becomes "". */
    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
