/*
 * String keys for self-monitoring counts, following the apm_ prefix rule; the private constructor
 * throws so the class cannot be instantiated even by reflection.
 */
package com.evtanix.android.monitor.supervisor;

/**
 * @Description: 聚合 Key 定义【命名以“apm_”开头】
 * <p>
 */

public final class HXMonitorSupervisorType {

    private HXMonitorSupervisorType() {
        throw new UnsupportedOperationException();
    }

    public static final String APM_CLIENT_MONITOR_LOST_COUNT = "apm_client_monitor_lost_count";
    public static final String APM_CLIENT_MONITOR_SEND_COUNT = "apm_client_monitor_send_count";
}
