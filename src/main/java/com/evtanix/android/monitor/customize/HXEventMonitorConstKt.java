/*
 * Shared constants for event monitoring: open and closed status codes and the log tag.
 */
package com.evtanix.android.monitor.customize;

public final class HXEventMonitorConstKt {

    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSE = 0;
    public static final String TAG = "Monitor.Event";
}
