/*
 * Holds one process-wide OkHttp client and the application it was set up with; init must run
 * before getClient or getApplication, which otherwise return null.
 */
package device.http;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The passport SDK's HTTP client, set up once with the application.
 */
public final class HttpClientManager {
    private static Application application;
    private static OkHttpClient client;

    private HttpClientManager() {
    }

    /**
     * Each call replaces both the application and the client, with 15-second connect and read
     * timeouts.
     */
    public static synchronized void init(Application app) {
        application = app;
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static Application getApplication() {
        return application;
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
