/*
 * Provides a lazily created, shared source of the current time in milliseconds, used for the
 * default timestamps of new log messages. It asks mTimeProvider when one is set and otherwise uses
 * System.currentTimeMillis.
 */
package com.zenvivo.android.b2c.tools.loggerupload.time;

public class TimeStampCreator {
    private static TimeStampCreator mInstance;

    private TimeStampProvider mTimeProvider;

    public static TimeStampCreator instance() {
        if (mInstance == null) {
            synchronized (TimeStampCreator.class) {
                if (mInstance == null) {
                    mInstance = new TimeStampCreator();
                }
            }
        }
        return mInstance;
    }

    public long currentTimeMillis() {
        if (mTimeProvider != null) {
            return mTimeProvider.currentTimeMillis();
        }
        return System.currentTimeMillis();
    }

}
