/*
 * Chooses the web page monitor app id from two fixed strings by ConfigManager.isDevServer();
 * WebMonitorInitializer passes the result to initWebPageMonitor.
 */
package com.evtanix.yuqing.utils.monitor;

import com.evtanix.yuqing.utils.appconfig.ConfigManager;

public final class MonitorAppIdProvider {
    public static final MonitorAppIdProvider INSTANCE = new MonitorAppIdProvider();

    private MonitorAppIdProvider() {
    }

    public final String getAppId() {
        return ConfigManager.isDevServer() ? "YOUR_MONITOR_APP_ID" : "YOUR_MONITOR_DEBUG_APP_ID";
    }
}
