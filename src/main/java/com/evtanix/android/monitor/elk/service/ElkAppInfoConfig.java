/*
 * Supplies device and app details to the ELK logger, taking most values from IMonitorAppConfig.
 * The app version falls back to a version code read from the application when the config gives
 * none, and client IP, server IP and session id are always the placeholder "unknow".
 */
package com.evtanix.android.monitor.elk.service;

import android.os.Build;

import com.zenvivo.android.b2c.tools.loggerupload.configs.TextAppInfoConfig;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.utils.HXMonitorTools;
import com.evtanix.android.monitor.utils.HXNetworkUtils;

public final class ElkAppInfoConfig extends TextAppInfoConfig {
    private final IMonitorAppConfig appConfig;

    public ElkAppInfoConfig(IMonitorAppConfig appConfig) {
        super();
        this.appConfig = appConfig;
    }


    @Override
    public String getAppVersion() {
        String appVersionCode = this.appConfig.getVersion();
        // A null or empty config version triggers the fallback; when HXMonitor.with() returns
        // null, the lookup receives a null application.
        if (appVersionCode == null || !(appVersionCode.length() > 0)) {
            HXMonitor monitor = HXMonitor.Companion.with();
            appVersionCode = HXMonitorTools.getAppVersionCode(monitor != null ? monitor.getApplication() : null);
        }

        return appVersionCode;
    }

    @Override
    public String getClientIp() {
        return "unknow";
    }

    @Override
    public String getDeviceId() {
        return this.appConfig.getDeviceCode();
    }

    @Override
    public String getIsp() {
        // String.valueOf turns the operator type returned by the SIM lookup into text.
        return String.valueOf(HXNetworkUtils.getSimOperatorTypeBySimCard());
    }

    @Override
    public String getNet() {
        return this.appConfig.getNet();
    }

    @Override
    public String getOsVersion() {
        // Reports the numeric API level as text, for example "33", not the release name.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public String getPlatform() {
        return this.appConfig.getPlatform();
    }

    @Override
    public String getServerIp() {
        return "unknow";
    }

    @Override
    public String getSessionId() {
        return "unknow";
    }

    @Override
    public String getUserId() {
        return this.appConfig.getUserId();
    }
}
