/*
 * Watches OkHttp traffic for successful responses from the host tracker.example and mirrors each
 * logged event into the overlay list. It lets the request proceed first, then copies the request
 * body into a buffer, strips "content=" from it and parses the rest as a JSON object. Only
 * event_identifier and logmap are read, and the response is returned unchanged.
 */
package com.evtanix.yuqing.utils;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class MaidianInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if ("tracker.example".equals(request.url().host()) && response.code() == 200) {
            Request toKill = request.newBuilder().build();
            if (toKill.body() == null) {
                return response;
            }
            Buffer tmpBuffer = new Buffer();
            toKill.body().writeTo(tmpBuffer);
            // replace removes every occurrence of content=, not only a leading one; text that
            // still isn't a JSON object ends in the catch below.
            String originalParameter = tmpBuffer.readUtf8().replace("content=", "");
                try {
                    String event_identifier, logmap;
                    JSONObject jsonObject = new JSONObject(originalParameter);
                    event_identifier = jsonObject.optString("event_identifier");
                    logmap = jsonObject.optString("logmap");
                    // Builds a label such as id=home_click;logmap={"a":1}; optString reads a
                    // missing key as an empty string, so an absent logmap drops that part.
                    StringBuilder index = new StringBuilder();
                    index.append("id=").append(event_identifier);
                    if (!TextUtils.isEmpty(logmap)) {
                        index.append(";logmap=").append(logmap);
                    }
                    //在主线程中更新浮窗数据
                    GlobalHandler.post(() ->
                        BuryPointMgr.getInstance().addItemData(0, index.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        return response;
    }
}
