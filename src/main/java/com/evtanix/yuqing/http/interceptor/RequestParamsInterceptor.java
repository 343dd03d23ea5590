/*
 * Rewrites outgoing requests so their parameters pass through RequestParams and the app's headers
 * are set. Multipart requests go through untouched. For GET the query string, and for form bodies
 * the fields, are gathered into a key-sorted map, optionally dropping empty values, and then
 * written back. Every other request gets a replaced User-Agent and an added hs-version header.
 */
package com.evtanix.yuqing.http.interceptor;

import com.evtanix.yuqing.http.request.RequestConfig;
import com.evtanix.yuqing.http.request.RequestParams;
import com.evtanix.yuqing.common2.DeviceInfo;
import com.evtanix.yuqing.service.Logger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求参数拦截器
 */
public class RequestParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        final RequestBody body = request.body();
        if (body instanceof MultipartBody) {
            return chain.proceed(request);
        }
        // The request tag selects the config. Without a RequestConfig tag the shared form config
        // applies, and it keeps empty values.
        final RequestConfig config = request.tag() instanceof RequestConfig ? (RequestConfig) request.tag()
                : RequestConfig.getFormConfig();
        final HttpUrl url = request.url();
        final String method = request.method();
        // existKeys records every original query name so all of them can be stripped before
        // re-adding, including names putNonEmpty dropped. Without keepEmptyValues, ?a=&b=1
        // therefore becomes ?b=1.
        final Set<String> existKeys = new HashSet<>();
        final RequestParams params = new RequestParams(config);
        if ("GET".equalsIgnoreCase(method)) {
            for (int index = 0; index < url.querySize(); index++) {
                final String key = url.queryParameterName(index);
                final String value = url.queryParameterValue(index);
                existKeys.add(key);
                if (config.keepEmptyValues) {
                    params.putParam(key, value);
                } else {
                    params.putNonEmpty(key, value);
                }
            }
        } else if (body instanceof FormBody) {
            final FormBody formBody = (FormBody) body;
            final int bodySize = formBody.size();
            for (int index = 0; index < bodySize; index++) {
                final String key = formBody.name(index);
                final String value = formBody.value(index);
                if (config.keepEmptyValues) {
                    params.putParam(key, value);
                } else {
                    params.putNonEmpty(key, value);
                }
            }
        }
        params.checkGet();
        params.checkPost();
        params.checkLogs();
        final Request.Builder builder = request.newBuilder();
        // 配置 Header
        builder.removeHeader("User-Agent")
                .addHeader("User-Agent", DeviceInfo.getUserAgent(Logger.getContext()))
                .addHeader("hs-version", "Android-" + DeviceInfo.getVersionName(Logger.getContext()));
        if ("GET".equalsIgnoreCase(method)) {
            final HttpUrl.Builder urlBuilder = url.newBuilder();
            // Stripping and then re-adding writes the parameters in key order. A repeated key
            // collapses to its last value, so ?a=1&a=2 becomes a=2, because the map holds one
            // value per key.
            for (String key : existKeys) {
                urlBuilder.removeAllQueryParameters(key);
            }
            for (Map.Entry<String, String> entry : params.entries()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build());
        } else if (body instanceof FormBody) {
            // A fresh FormBody is built from the map, so field order and duplicate fields change
            // the same way they do for queries.
            final FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entries()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            builder.post(formBuilder.build());
        } else if (body != null) {
            builder.post(body);
        }
        return chain.proceed(builder.build());
    }
}
