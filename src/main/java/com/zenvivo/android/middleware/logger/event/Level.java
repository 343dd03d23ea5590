package com.zenvivo.android.middleware.logger.event;

/**
 * Log levels, lowest first. A logger set to NULL prints nothing.
 */
public enum Level {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), NULL(Integer.MAX_VALUE);

    private final int value;

    Level(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
