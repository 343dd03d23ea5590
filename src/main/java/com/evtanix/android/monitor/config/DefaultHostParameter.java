/*
 * Supplies the default host values for monitor reports. The device code is read through
 * TelephonyHelper from the running monitor's application, and the user id is always empty. Every
 * other value is taken unchanged from the IMonitorAppConfig defaults, which route to
 * MonitorAppConfigKt.
 */
package com.evtanix.android.monitor.config;

import device.telephony.TelephonyHelper;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.perf.PerformanceScoreConfig;

public class DefaultHostParameter implements IMonitorAppConfig {

    private static final String DEFAULT_STRING = "";

    @Override
    public String getDeviceCode() {
        HXMonitor hxMonitor = HXMonitor.Companion.with();
        // HXMonitor.Companion.with() can yield null, and in that case an empty device code is
        // returned without calling TelephonyHelper.
        if (hxMonitor == null) {
            return "";
        }
        return TelephonyHelper.getInstance().getDeviceCode(hxMonitor.getApplication());
    }

    @Override
    public String getSvnCommit() {
        return IMonitorAppConfig.super.getSvnCommit();
    }

    @Override
    public String getNet() {
        return IMonitorAppConfig.super.getNet();
    }

    @Override
    public String getPlatform() {
        return IMonitorAppConfig.super.getPlatform();
    }

    @Override
    public int getPerfScore() {
        return IMonitorAppConfig.super.getPerfScore();
    }

    @Override
    public String getSecondId() {
        return IMonitorAppConfig.super.getSecondId();
    }

    @Override
    public String getUserId() {
        return DEFAULT_STRING;
    }


    @Override
    public String getVersion() {
        return IMonitorAppConfig.super.getVersion();
    }

    @Override
    public PerformanceScoreConfig getPerformanceScoreConfig() {
        return IMonitorAppConfig.super.getPerformanceScoreConfig();
    }
}
