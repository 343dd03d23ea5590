/*
 * Supplies the app and device fields for an online report as strings, never null. Each getter
 * reads its source at call time and falls back to an empty string. Values come from the host's app
 * config, the Application, the device utilities and the shared base-info singleton. A report
 * therefore reflects whatever those sources hold when it is built.
 */
package com.evtanix.android.monitor.online.request;

import android.app.Application;

import com.evtanix.android.monitor.baseinfo.BaseInfoInstance;
import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.utils.HXMonitorDeviceUtils;
import com.evtanix.android.monitor.utils.HXMonitorTools;

public final class OnlineMonitorAppInfoConfig {

    private final Application mApplication;
    private final String mAppId;
    private final IMonitorAppConfig mAppInfoConfig;

    public OnlineMonitorAppInfoConfig(Application mApplication, String mAppId, IMonitorAppConfig mAppInfoConfig) {
        this.mApplication = mApplication;
        this.mAppId = mAppId;
        this.mAppInfoConfig = mAppInfoConfig;
    }

    public final String getAppId() {
        return mAppId;
    }

    /**
     * Prefers the version from the app config; when that is null or empty it asks HXMonitorTools
     * for the version code from the Application, and only then falls back to an empty string.
     */
    public final String getAppVersion() {
        IMonitorAppConfig mAppInfoConfig = this.mAppInfoConfig;

        String version = mAppInfoConfig != null ? mAppInfoConfig.getVersion() : null;

        if (version == null || version.length() == 0) {
            version = HXMonitorTools.getAppVersionCode(mApplication);
        }
        return version != null ? version : "";
    }

    public final String getBaseMd5() {
        // Read from the shared base-info singleton rather than from this object's fields, so it
        // can change between reports.
        String baseMd5 = BaseInfoInstance.INSTANCE.getBaseMd5();
        return baseMd5 != null ? baseMd5 : "";
    }

    public final String getDeviceModel() {
        String deviceModel = HXMonitorDeviceUtils.getDeviceModel();
        return deviceModel != null ? deviceModel : "";
    }

    public final String getDeviceVersion() {
        String deviceVersion = HXMonitorDeviceUtils.getDeviceVersion();
        return deviceVersion != null ? deviceVersion : "";
    }

    public final String getDevicesSystem() {
        String deviceOS = HXMonitorDeviceUtils.getDeviceOS();
        return deviceOS != null ? deviceOS : "";
    }

    public final String getNet() {
        IMonitorAppConfig mAppInfoConfig = this.mAppInfoConfig;
        String net = mAppInfoConfig != null ? mAppInfoConfig.getNet() : null;
        return net != null ? net : "";
    }

    public final String getPackageName() {
        Application mApplication = this.mApplication;
        String packageName = mApplication != null ? mApplication.getPackageName() : null;
        return packageName != null ? packageName : "";
    }

    public final String getUserId() {
        IMonitorAppConfig mAppInfoConfig = this.mAppInfoConfig;
        String userId = mAppInfoConfig != null ? mAppInfoConfig.getUserId() : null;
        return userId != null ? userId : "";
    }

    /**
     * The UUID reported is the app config's device code, not a generated identifier.
     */
    public final String getUuid() {
        IMonitorAppConfig mAppInfoConfig = this.mAppInfoConfig;
        String deviceCode = mAppInfoConfig != null ? mAppInfoConfig.getDeviceCode() : null;
        return deviceCode != null ? deviceCode : "";
    }

    public final String getSDKVersion() {
        // A fixed literal, independent of the host app's version.
        return "1.2.2";
    }
}
