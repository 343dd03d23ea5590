/*
 * Holds the default values behind IMonitorAppConfig; each helper takes the config but builds its
 * result without reading it.
 */
package com.evtanix.android.monitor.config;

import com.evtanix.android.monitor.perf.PerformanceScoreConfig;
import com.evtanix.android.monitor.perf.PerformanceScoreManager;
import com.evtanix.android.monitor.utils.HXNetworkUtils;

public final class MonitorAppConfigKt {

    public static String defaultSvnCommit(IMonitorAppConfig config) {
        return "";
    }

    public static String defaultNet(IMonitorAppConfig config) {
        return HXNetworkUtils.getNetworkType();
    }

    public static String defaultPlatform(IMonitorAppConfig config) {
        return IMonitorAppConfig.ANDROID;
    }

    /**
     * When getInstanceOrNull returns null the score is 0 rather than a failure.
     */
    public static int defaultPerfScore(IMonitorAppConfig config) {
        PerformanceScoreManager instance = PerformanceScoreManager.Companion.getInstanceOrNull();
        return instance == null ? 0 : instance.getScore();
    }

    /**
     * The second id and the performance score config both default to null, so callers must handle
     * null from these two methods.
     */
    public static String defaultSecondId(IMonitorAppConfig config) {
        return null;
    }

    public static String defaultVersion(IMonitorAppConfig config) {
        return IMonitorAppConfig.DEFAULT_VERSION;
    }

    public static PerformanceScoreConfig defaultPerformanceScoreConfig(IMonitorAppConfig config) {
        return null;
    }
}
