/*
 * Forwards SDK self-monitoring counts to the supervisor plugin registered on the current monitor.
 * When no monitor exists or the plugin is not registered, push does nothing and the count is lost.
 */
package com.evtanix.android.monitor.supervisor;

import com.evtanix.android.monitor.HXMonitor;

/**
 * @Description: 监控 SDK 自己的转发服务
 */
public final class HXMonitorSupervisor {

    public static final HXMonitorSupervisor INSTANCE = new HXMonitorSupervisor();

    private HXMonitorSupervisor() {}

    public final void push(String messaage, int value) {
        HXMonitorSupervisorPlugin plugin = null;
        HXMonitor monitor = HXMonitor.Companion.with();
        if (monitor != null) {
            plugin = monitor.getPluginByClass(HXMonitorSupervisorPlugin.class);
        }

        if (plugin != null) {
            plugin.pushMessage(messaage, value);
        }
    }
}
