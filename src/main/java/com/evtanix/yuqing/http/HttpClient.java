/*
 * Builds one shared OkHttp client and runs blocking calls on it, filling an HttpService.Result
 * with timing, status, host header, body and optional parsed JSON. rebuildClient must run before
 * any HttpClient is constructed: the constructor copies defaultClient as it is at that moment, and
 * a null copy makes execute fail on its first call. cookieJar is read only inside rebuildClient,
 * so a jar set later takes effect at the next rebuild.
 */
package com.evtanix.yuqing.http;

import com.evtanix.android.monitor.http.monitor.HXMonitorOkHttpHooker;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.common.ResponseUtils;
import com.evtanix.yuqing.http.interceptor.LoggingInterceptor;
import com.evtanix.yuqing.http.interceptor.RequestParamsInterceptor;
import com.evtanix.yuqing.http.request.RequestConfig;
import com.evtanix.yuqing.common2.JsonUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    public static CookieJar cookieJar;

    private static volatile HttpLoggingInterceptor loggingInterceptor;

    /**
     * Double-checked locking: volatile lets the unlocked check see a fully built interceptor, and
     * the locked check stops two threads each creating one.
     */
    protected static Interceptor getLoggingInterceptor() {
        if (loggingInterceptor == null) {
            synchronized (HttpClient.class) {
                if (loggingInterceptor == null) {

                    HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            RouterLogger.getInstance().debug("HttpLogger", message);
                        }
                    };

                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    loggingInterceptor = interceptor;
                }
            }
        }
        return loggingInterceptor;
    }


    private static OkHttpClient defaultClient;

    public static OkHttpClient getClient() {
        return defaultClient;
    }

    // 初始化client
    public static void rebuildClient(@Nullable OkHttpClient old) {
        OkHttpClient.Builder builder;
        if (old == null) {
            builder = new OkHttpClient.Builder();
        } else {
            // newBuilder keeps the old client's pool, dispatcher and settings; both interceptor
            // lists are cleared because the three below are re-added, and each rebuild would
            // otherwise stack another copy.
            builder = old.newBuilder();
            // 清除旧 client 上的拦截器
            builder.interceptors().clear();
            builder.networkInterceptors().clear();
        }

        // Left unset when null: a fresh builder keeps OkHttp's no-cookie default, a rebuilt one
        // keeps the old client's jar.
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }

        // Application interceptors run in the order added, so both logging steps see the request
        // after RequestParamsInterceptor; write timeout keeps the builder's existing value.
        defaultClient = builder
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new RequestParamsInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(getLoggingInterceptor())
                .eventListenerFactory(HXMonitorOkHttpHooker.normalEventFactory)
                .build();
    }

    protected OkHttpClient client;

    public HttpClient() {
        this.client = defaultClient;
    }


    public void execute(
            RequestConfig config,
            HttpService.Result result,
            String url,
            Request request) throws Exception {
        okhttp3.Response response = null;
        try {
            // A per-call client from newBuilder shares the base client's pool and dispatcher;
            // values are seconds, so readTimeout 30 allows 30 s between reads.
            if (config.customTimeouts) {
                OkHttpClient newClient = client.newBuilder()
                        .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)     // 设置超时时间
                        .readTimeout(config.readTimeout, TimeUnit.SECONDS)           //设置读取超时时间
                        .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)         //设置写入超时时间
                        .build();
                response = newClient.newCall(request).execute();
            } else {
                response = client.newCall(request).execute();
            }
            // Stamped again in finally, so the value that remains includes reading the body.
            result.endTime = SystemClock.uptimeMillis();
            result.statusCode = response.code();
            result.hostIp = response.header("yuqing_host_ip");
            // Any status but exactly 200, including 204, throws code 3; HttpException is
            // unchecked, not an IOException, so the catch below skips it and result.error stays
            // unset.
            if (result.statusCode != 200) {
                switch (response.code()) {
                    case 400:
                    default:
                }
                throw new HttpException(3, "response code is not 200:" + url);
            } else {
                // string() reads the whole body into memory; a missing body becomes "", which
                // fails the JSON parse below with code 5.
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    result.body = responseBody.string();
                } else {
                    result.body = "";
                }
                if (JSONObject.class.equals(config.responseType)) {
                    try {
                        result.json = new JSONObject(result.body);
                    } catch (JSONException e) {
                        throw new HttpException(5, "response string is not json, server:" + url + ", response string :" + result.body);
                    }
                    // 附带请求参数，失败时忽略
                    try {
                        // Adds the cached request params under "params", replacing any such key
                        // from the server; failures here are swallowed so they cannot fail an
                        // otherwise good response.
                        if (config.shouldCache && config.cachedParams != null && !config.cachedParams.isEmpty()) {
                            result.json.put("params", JsonUtils.toJson(config.cachedParams));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (IOException e) {
            // Maps the cause to a code: unknown host 0, socket timeout 7, any other IOException 2;
            // the same object is stored in result.error and thrown.
            if (e instanceof UnknownHostException) {
                result.error = new HttpException(0, "request execute failed:" + url, e);
            } else if (e instanceof SocketTimeoutException) {
                result.error = new HttpException(7, "request execute failed:" + url, e);
            } else {
                result.error = new HttpException(2, "request execute failed:" + url, e);
            }
            throw (Exception) result.error;
        } finally {
            // Runs on every path; response is still null here when execute itself threw.
            result.endTime = SystemClock.uptimeMillis();
            ResponseUtils.close(response);
        }
    }

}
