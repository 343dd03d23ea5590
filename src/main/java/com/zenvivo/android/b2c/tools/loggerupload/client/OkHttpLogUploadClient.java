/*
 * Sends one batch of log text as an HTTP POST with OkHttp and turns the outcome into a
 * ResponseCallback result. upload builds the URL and body and enqueues the call. CheckedCallback
 * then reads the status_code field of the JSON reply and reports success or an error type.
 * UploadService retries only the network error type.
 */
package com.zenvivo.android.b2c.tools.loggerupload.client;

import com.zenvivo.android.b2c.logger.lognetcore.ResponseCallback;
import com.zenvivo.android.b2c.logger.lognetcore.net.NetErrorException;
import com.zenvivo.android.b2c.logger.lognetcore.net.ServerErrorException;
import com.zenvivo.android.b2c.tools.loggerupload.utils.Log;
import com.zenvivo.android.b2c.tools.loggerupload.utils.ZipUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpLogUploadClient implements LogUploadClient {

    private OkHttpClient okHttpClient;
    private HttpUrl baseHttpUrl;

    /**
     * Fields are assigned before the null checks, and either null argument throws
     * IllegalArgumentException.
     */
    public OkHttpLogUploadClient(OkHttpClient okHttpClient, HttpUrl baseHttpUrl) {
        this.okHttpClient = okHttpClient;
        this.baseHttpUrl = baseHttpUrl;

        if (okHttpClient == null) {
            throw new IllegalArgumentException("okHttpClient is null");
        }

        if (baseHttpUrl == null) {
            throw new IllegalArgumentException("baseHttpUrl is null");
        }
    }

    /**
     * The call is enqueued, so the callback runs later on an OkHttp dispatcher thread, not the
     * caller's.
     */
    @Override
    public void upload(String appId, boolean zip, String content, ResponseCallback responseCallback) {

        Log.get().d("OkHttpLogUploadClient", "OkHttpLogUploadClient.upload() url={}?appId={}&isZip={}", baseHttpUrl, appId, zip);


        Request request = new Request.Builder()
                .url(buildUrl(baseHttpUrl, appId, zip))
                .post(buildRequestBody(zip, content))
                .build();

        okHttpClient.newCall(request).enqueue(new CheckedCallback(responseCallback));

    }

    /**
     * Appends appId and isZip, which is "1" for gzipped bodies and "0" otherwise.
     */
    private HttpUrl buildUrl(HttpUrl url, String appId, boolean zip) {
        return url.newBuilder()
                .addQueryParameter("appId", appId)
                .addQueryParameter("isZip", zip ? "1" : "0")
                .build();
    }

    /**
     * The content type stays text/plain even when the UTF-8 bytes are gzipped; isZip in the URL
     * signals the encoding.
     */
    private RequestBody buildRequestBody(boolean zip, String content) {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        if (zip) {
            bytes = ZipUtils.gZip(bytes);
        }
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), bytes);
    }

    private class CheckedCallback implements Callback {

        ResponseCallback responseCallback;

        public CheckedCallback(ResponseCallback responseCallback) {
            this.responseCallback = responseCallback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (responseCallback != null) {
                // A failed connection is a network error, which UploadService retries.
                responseCallback.onFailure(new NetErrorException("failed:" + e.getMessage(), e));
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            String content = null;
            int code = -1;
            Exception err = null;
            // Only HTTP 200 bodies are read. Any other status leaves code at -1, and a body that
            // is not JSON sets it to -2 with the parse error kept as the cause.
            if (response.code() == 200) {
                try {
                    content = response.body().string();
                    JSONObject jsonObject = new JSONObject(content);
                    // optInt returns 0 when status_code is absent, so a JSON body without that
                    // field counts as success.
                    code = jsonObject.optInt("status_code");
                } catch (Exception e) {
                    code = -2;
                    err = new IllegalStateException("jsonObject error  content=" + content, e);
                }
            }
            // Closed before the callbacks run, so the body is no longer readable after this.
            response.close();

            if (code == 0) {
                if (responseCallback != null) {
                    responseCallback.onSuccess();
                }
            } else {
                Exception exception = null;
                // Any HTTP status of 200 or more becomes a server error, which UploadService does
                // not retry. A 500 gives "failed:response=500,code=-1", and a 200 with status_code
                // 3 gives "failed:response=200,code=3".
                if (response.code() >= 200) {
                    exception = new ServerErrorException(
                            "failed:response="
                                    + response.code()
                                    + ",code=" + code, err);
                } else {
                    exception = new NetErrorException(
                            "failed:response="
                                    + response.code()
                                    + ",code=" + code, err);
                }
                if (responseCallback != null) {
                    responseCallback.onFailure(exception);
                }
            }
        }
    }

}
