package com.monitor.android.core.elk.common.time;

/**
 * Piece of the in-house logging SDK that the monitor calls: the clock that stamps log messages.
 */
public final class TimeProvider {
    private static final TimeProvider INSTANCE = new TimeProvider();

    private TimeProvider() {
    }

    public static TimeProvider getInstance() {
        return INSTANCE;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
