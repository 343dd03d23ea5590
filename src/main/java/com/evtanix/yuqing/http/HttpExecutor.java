/*
 * Builds one shared OkHttp client and runs blocking calls with it, filling an Http.Resp.
 * initialize must run first: it derives a builder from an optional client, drops its interceptors,
 * then adds fixed 10-second timeouts, connection retry, a body-level logging interceptor and the
 * monitor's event listener. Each executor captures the shared client when constructed. realRequest
 * executes a request, records the status, server ip header and arrival time, reads the body and
 * optionally parses it as JSON, turning failures into HttpException with a numeric kind.
 */
package com.evtanix.yuqing.http;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.common.ResponseUtils;
import com.evtanix.android.monitor.http.monitor.HXMonitorOkHttpHooker;
import com.evtanix.yuqing.http.moudle.RequestTag;
import com.evtanix.yuqing.service.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpExecutor {

    protected OkHttpClient mClient;
    /**
     * Created once on first use and shared by every client built through initialize.
     */
    private static volatile HttpLoggingInterceptor sLoggingInterceptor;
    private static OkHttpClient sClient;


    public static void initialize(@Nullable OkHttpClient okHttpClient){
        OkHttpClient.Builder builder;
        if (okHttpClient != null){
            builder = okHttpClient.newBuilder();
            // Clearing both lists means interceptors from the passed-in client are not carried
            // over; only the logging interceptor added below remains.
            builder.interceptors().clear();
            builder.networkInterceptors().clear();
        }else {
            builder = new OkHttpClient.Builder();
        }
        sClient = builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(getLoggingInterceptor())
                .eventListenerFactory(HXMonitorOkHttpHooker.normalEventFactory)
                .build();
    }

    public static OkHttpClient getOkHttpClient(){
        return sClient;
    }

    /**
     * Creates the interceptor on first use under a class lock; later calls return the cached
     * instance without locking.
     */
    protected static Interceptor getLoggingInterceptor(){
        if(sLoggingInterceptor != null){
            return sLoggingInterceptor;
        }
        if (sLoggingInterceptor == null) {
            synchronized (HttpExecutor.class) {
                if (sLoggingInterceptor == null) {
                    HttpLoggingInterceptor.Logger androidLog = new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Logger.getLogger().d("HttpLogger", message);
                        }
                    };
                    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(androidLog);
                    // BODY level logs headers and full request and response bodies under the
                    // "HttpLogger" tag.
                    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    sLoggingInterceptor= httpLoggingInterceptor;
                }
            }
        }
        return sLoggingInterceptor;
    }

    public HttpExecutor() {
        // Captures the client at construction: an executor created before initialize holds null,
        // and later initialize calls do not update it.
        mClient = sClient;
    }

    /**
     * 发起真实请求
     */
    public void realRequest(RequestTag requestTag, Http.Resp finalResp, String address, Request request) throws Exception {
        okhttp3.Response response = null;
        try {
            response = mClient.newCall(request).execute();
            finalResp.receivedResponseAtMillis = SystemClock.uptimeMillis();
            finalResp.code = response.code();
            // Read from a custom response header; it is null when the server omits that header.
            finalResp.ip = response.header("yuqing_host_ip");
            // The status is checked before the body is read, so a non-200 reply leaves respString
            // unset.
            if (finalResp.code != 200) {
                throw new HttpException(3,"response code is not 200:" + address);
            }
            ResponseBody body = response.body();
            if (body != null) {
                // string() consumes the body once; the finally block closes the response
                // afterwards.
                finalResp.respString = body.string();
            } else {
                finalResp.respString = "";
            }

            // Parses only when the tag declares JSONObject; otherwise respJson stays null.
            if (JSONObject.class.equals(requestTag.respType)) {
                try {
                    finalResp.respJson = new JSONObject(finalResp.respString);
                } catch (JSONException e) {
                    throw new HttpException(5,"response string is not json, server:" + address + ", response string :" + finalResp.respString);
                }
            }

        } catch (IOException e) {
            // Kind 2 marks a transport failure; the exception is stored on the Resp as well as
            // thrown.
            HttpException httpException = new HttpException(2,"request execute failed:" + address,e);
            finalResp.exception = httpException;
            throw httpException;
        } finally {
            // Stamped in finally so the timing is set even when execute throws, overwriting the
            // earlier value on success.
            finalResp.receivedResponseAtMillis = SystemClock.uptimeMillis();
            ResponseUtils.close(response);
        }
    }

}
