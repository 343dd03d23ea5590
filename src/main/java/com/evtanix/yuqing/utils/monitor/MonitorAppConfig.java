/*
 * Supplies host parameters to the monitor builder. Device code and version name come from
 * ScreenUtils using the stored application, and the user id comes from UserSession. The remaining
 * values fall back to the IMonitorAppConfig defaults. MonitorInitializer.createAppConfig builds
 * it, and setupMonitor passes it to hostParameter.
 */
package com.evtanix.yuqing.utils.monitor;

import android.app.Application;

import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.perf.PerformanceScoreConfig;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.common2.ScreenUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MonitorAppConfig implements IMonitorAppConfig {
    final Application application;

    MonitorAppConfig(Application application) {
        this.application = application;
    }

    @Override
    public String getDeviceCode() {
        // A null device id makes checkNotNullExpressionValue throw NullPointerException instead of
        // handing null to the monitor; getVersion does the same for the version name.
        String systemUDID = ScreenUtils.getDeviceId(this.application);
        Intrinsics.checkNotNullExpressionValue(systemUDID, "getDeviceId(application)");
        return systemUDID;
    }

    @Override
    public String getUserId() {
        String userId = UserSession.getUserId();
        // When UserSession has no id, an empty string is reported instead of null.
        return userId == null ? "" : userId;
    }

    @Override
    public String getVersion() {
        String versionName = ScreenUtils.getVersionName(this.application);
        Intrinsics.checkNotNullExpressionValue(versionName, "getVersionName(application)");
        return versionName;
    }

    @Override
    public String getNet() {
        return IMonitorAppConfig.super.getNet();
    }

    @Override
    public int getPerfScore() {
        return IMonitorAppConfig.super.getPerfScore();
    }

    @Override
    public PerformanceScoreConfig getPerformanceScoreConfig() {
        return IMonitorAppConfig.super.getPerformanceScoreConfig();
    }

    @Override
    public String getPlatform() {
        return IMonitorAppConfig.super.getPlatform();
    }

    @Override
    public String getSecondId() {
        return IMonitorAppConfig.super.getSecondId();
    }

    @Override
    public String getSvnCommit() {
        return IMonitorAppConfig.super.getSvnCommit();
    }
}
