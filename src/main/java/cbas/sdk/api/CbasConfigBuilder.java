/*
 * Collects a client's settings through chained setters and builds an AppConfig, passing the server
 * URL as its base address.
 */
package cbas.sdk.api;

import android.app.Application;

public final class CbasConfigBuilder {
    private Application application;
    private String serverUrl;
    private String appKey;
    private String appSecret = "";
    /**
     * Tracking debug stays off unless setTrackingSwitch turns it on.
     */
    private TrackingSwitch trackingSwitch = TrackingSwitch.OFF;

    public CbasConfigBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public CbasConfigBuilder setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public CbasConfigBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public CbasConfigBuilder setTrackingSwitch(TrackingSwitch trackingSwitch) {
        this.trackingSwitch = trackingSwitch;
        return this;
    }

    public AppConfig build() {
        // build does no checks. Settings never set are passed as null, except the secret, which
        // starts empty.
        return new AppConfig(application, appKey, appSecret, serverUrl, trackingSwitch);
    }
}
