/*
 * Declares the host values the monitor attaches to its data. Only getUserId and getDeviceCode must
 * be implemented, and each default method hands this instance to the matching static helper in
 * MonitorAppConfigKt, so changing a helper there changes the value for every implementer that does
 * not override it.
 */
package com.evtanix.android.monitor.config;

import com.evtanix.android.monitor.perf.PerformanceScoreConfig;

public interface IMonitorAppConfig {

    String DEFAULT_VERSION = "";
    String ANDROID = "android";

    /*
     *获取应用在研发版本管理时，SVN投放版本号
     */
    default String getSvnCommit() {
        return MonitorAppConfigKt.defaultSvnCommit(this);
    }

    default String getNet() {
        return MonitorAppConfigKt.defaultNet(this);
    }

    default String getPlatform() {
        return MonitorAppConfigKt.defaultPlatform(this);
    }

    default int getPerfScore() {
        return MonitorAppConfigKt.defaultPerfScore(this);
    }

    default String getSecondId() {
        return MonitorAppConfigKt.defaultSecondId(this);
    }

    String getUserId();

    default String getVersion() {
        return MonitorAppConfigKt.defaultVersion(this);
    }

    String getDeviceCode();

    default PerformanceScoreConfig getPerformanceScoreConfig() {
        return MonitorAppConfigKt.defaultPerformanceScoreConfig(this);
    }
}
