/*
 * Builds a 32-character trace ID from a flag, a user ID, the current time in milliseconds and part
 * of a random UUID, and raises a plain Exception for bad input. getUUID supplies the random part
 * as lowercase hex with the hyphens removed.
 */
package com.zenvivo.android.b2c.tools.loggerupload.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * @Desc：Id utils
 */
public class TraceIDUtils {

    /**
     * Only these three flags are accepted, and each one fits the single digit the ID reserves for
     * it.
     */
    private static final List<Integer> INVALID_FLAGS = Arrays.asList(1, 2, 3);

    @SuppressLint("DefaultLocale")
    public static String genTraceID32(int traceFlag, int userID) throws Exception {

        if (!INVALID_FLAGS.contains(traceFlag)) {
            throw new Exception("param [" + traceFlag + "] is invalid");
        }

        // The upper bound keeps the user ID within its seven zero-padded digits. Zero and negative
        // values are rejected.
        if (userID <= 0 || userID > 9999999) {
            throw new Exception("param [" + userID + "] is invalid");
        }

        long utcNow = System.currentTimeMillis();

        String UUID = getUUID();

        int uidLength = 11;
        // getUUID always returns 32 characters, so the first 11 are kept.
        if (!TextUtils.isEmpty(UUID) && UUID.length() >= uidLength) {
            UUID = UUID.substring(0, uidLength);
        }

        // The widths give 1+7+13+11 = 32 characters. For example, flag 2 and user 42 yield "2",
        // then "0000042", then the 13-digit millisecond clock, then 11 hex characters.
        return String.format("%1d%07d%013d%s", traceFlag, userID, utcNow, UUID);
    }


    public static String getUUID() {
        String uuid = java.util.UUID.randomUUID().toString();
        // A random UUID prints as 36 characters with four hyphens, and removing them leaves 32 hex
        // digits.
        return uuid.trim().replaceAll("-", "").toLowerCase();
    }
}
