/*
 * Adapts an IMonitorAppConfig into the file-path app info by forwarding each identity and status
 * query to it. A null appConfig is accepted: string values then come back null and the score 0,
 * while the network type is measured locally instead.
 */
package com.evtanix.android.monitor.uploads.factory;

import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.uploads.config.MonitorAppInfoConfig;
import com.evtanix.android.monitor.utils.HXNetworkUtils;

public class MonitorFileAppInfoConfig extends MonitorAppInfoConfig {

    private final IMonitorAppConfig appConfig;

    public MonitorFileAppInfoConfig(IMonitorAppConfig appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public String getUid() {
        return appConfig != null ? appConfig.getSecondId() : null;
    }

    @Override
    public String getUserId() {
        return appConfig != null ? appConfig.getUserId() : null;
    }

    @Override
    public int getPerfScore() {
        return appConfig != null ? appConfig.getPerfScore() : 0;
    }

    @Override
    public String getUUId() {
        return appConfig != null ? appConfig.getDeviceCode() : null;
    }

    @Override
    public String getNet() {
        // Without appConfig, the network type comes from HXNetworkUtils rather than being null.
        return appConfig != null ? appConfig.getNet() : HXNetworkUtils.getNetworkType();
    }
}
