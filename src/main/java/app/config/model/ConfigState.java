/*
 * Holds five mutable settings behind plain getters and setters. The strings start empty and
 * version starts at 1, so a getter returns a non-null value before any setter runs. The @NonNull
 * hints on the setters are annotations only and do not check at run time.
 */
package app.config.model;

import androidx.annotation.NonNull;

/**
 * 类说明：SDK配置状态
 */
public final class ConfigState {

    private String appKey = "";

    private String deviceId = "";

    private String accessToken = "";

    /**
     * Starts at 1, not 0; only setVersion changes it.
     */
    private int version = 1;

    private String channel = "";

    public String getDeviceId() {
        return deviceId;
    }

    public int getVersion() {
        return version;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAccessToken(@NonNull String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppKey(@NonNull String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(@NonNull String channel) {
        this.channel = channel;
    }
}
