package cbas.sdk.api;

import android.app.Application;
import android.net.Uri;

/**
 * What one analytics client is set up with: the app, its key and secret, and the collector's base
 * address (the domain is its host).
 */
public final class AppConfig {
    private final Application application;
    private final String appKey;
    private final String appSecret;
    private final String baseApi;
    private final TrackingSwitch trackingSwitch;

    public AppConfig(Application application, String appKey, String appSecret, String baseApi, TrackingSwitch trackingSwitch) {
        this.application = application;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.baseApi = baseApi;
        this.trackingSwitch = trackingSwitch;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getBaseApi() {
        return baseApi;
    }

    public String getDomain() {
        String host = Uri.parse(baseApi).getHost();
        return host == null ? baseApi : host;
    }

    public TrackingSwitch getTrackingSwitch() {
        return trackingSwitch;
    }
}
