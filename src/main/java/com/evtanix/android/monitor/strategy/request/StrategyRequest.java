/*
 * Sends a GET for the remote switch strategy, tagging the URL with app id, app version, SDK
 * version and device uuid as query parameters. The call runs asynchronously on the shared OkHttp
 * client, and the result reaches the given GSonCallback.
 */
package com.evtanix.android.monitor.strategy.request;

import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.request.OkHttpUtils;
import com.evtanix.android.monitor.utils.request.callback.GSonCallback;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class StrategyRequest implements IStrategyRequest {

    private static final String TAG = "Monitor.Strategy";
    private String appId;

    private String sdkVersion;

    private String appVersion;

    private String uuid;

    private OkHttpClient client;

    public StrategyRequest(String appId, String appVersion, String sdkVersion, String uuid) {
        client = OkHttpUtils.getHttpClient();
        this.appId = appId;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.uuid = uuid;
    }


    /**
     * Returns null when the URL cannot be parsed; otherwise the four parameters are appended and
     * any query already in the URL is kept.
     */
    private HttpUrl buildUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            HXMonitorLogger.e(TAG, "buildUrl->httpUrl == null");
            return null;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        return builder.addQueryParameter("app_id", appId)
                .addQueryParameter("a_ver_app", appVersion)
                .addQueryParameter("s_ver", sdkVersion)
                .addQueryParameter("d_uuid", uuid)
                .build();
    }

    /**
     * An unparseable URL is logged and dropped without calling the callback, so a caller waiting
     * on it gets no reply.
     */
    @Override
    public <T> void request(String url, GSonCallback<T> callback) {
        HXMonitorLogger.d(TAG, "request remote switch");
        HttpUrl httpUrl = buildUrl(url);
        if (httpUrl == null) {
            return;
        }
        Request request = new Request.Builder().url(httpUrl).get().build();
        client.newCall(request).enqueue(callback);
    }

}
