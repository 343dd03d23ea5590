/*
 * Holds the app and device fields that Gson writes under the snake_case keys of each
 * @SerializedName, while @Keep keeps the class and its fields from being removed or renamed by
 * shrinking. Only setters exist, so the values are read by serialization and never by callers.
 */
package com.evtanix.android.monitor.baseinfo.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The app and device facts sent once as base info; its MD5 names it in later uploads.
 */
@Keep
public class BaseInfoBean {
    /**
     * The JSON key comes from the annotation, so renaming the field leaves the payload alone,
     * while changing a key changes what the server receives.
     */
    @SerializedName("app_id")
    private String appId;
    @SerializedName("sdk_version")
    private String sdkVersion;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("device_os")
    private String deviceOS;
    @SerializedName("device_model")
    private String deviceModel;
    @SerializedName("device_version")
    private String deviceVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
}
