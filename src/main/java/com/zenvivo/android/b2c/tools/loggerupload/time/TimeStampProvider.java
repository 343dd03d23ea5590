package com.zenvivo.android.b2c.tools.loggerupload.time;

/**
 * A clock for log time stamps.
 */
public interface TimeStampProvider {

    long currentTimeMillis();
}
