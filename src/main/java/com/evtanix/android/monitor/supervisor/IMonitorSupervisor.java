/*
 * Accepts a count under a message key for SDK self-monitoring.
 */
package com.evtanix.android.monitor.supervisor;

/**
 * @Description: SDK 自监控接口
 */
public interface IMonitorSupervisor {
    void pushMessage(String message, int count);
}
