/*
 * Clamps negative longs to zero: zeroIfNegative(-5) gives 0, zeroIfNegative(7) gives 7.
 */
package com.evtanix.android.monitor.utils.kottlinex;

/**
 * long 扩展
 */
public final class LongExKt {
    public static final long ZERO = 0L;

    public static final long zeroIfNegative(long value) {
        return (value < ((long) 0) ? 1 : null) != null ? 0 : value;
    }
}
