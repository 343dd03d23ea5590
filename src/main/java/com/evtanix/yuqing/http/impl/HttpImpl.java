/*
 * Turns a host, path and parameter map into an OkHttp request: a query string for GET, a JSON or
 * form body for POST as the RequestTag says, or multipart with file parts. HttpExecutor runs each
 * request against a Resp already holding the URL's base and path. The async calls report onStart
 * on the caller's thread, do the work on an RxJava I/O thread and deliver success or failure on
 * the main thread. getSync runs on the caller's thread and throws instead.
 */
package com.evtanix.yuqing.http.impl;

import com.evtanix.yuqing.http.Http;
import com.evtanix.yuqing.http.HttpException;
import com.evtanix.yuqing.http.HttpExecutor;
import com.evtanix.yuqing.http.moudle.RequestTag;
import com.evtanix.yuqing.http.request.FormFilePart;
import com.evtanix.yuqing.router.listener.Callback;
import com.evtanix.yuqing.schedule.mode.ThreadMode;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's Http component: sends each request through HttpExecutor on an I/O thread and answers
 * on the main thread.
 */
public class HttpImpl implements Http {

    private static final MediaType JSON = MediaType.parse("application/json");

    @Override
    public void postAsync(String serverUrl, String path, Map<String, Object> values, RequestTag requestTag,
                          Callback<Resp> callBack) {
        RequestBody body;
        // jsonBody is set by RequestTag.jsonPostTag; a null map is sent as an empty JSON object,
        // "{}", rather than with no body.
        if (requestTag.jsonBody) {
            body = RequestBody.create(JSON, new Gson().toJson(values == null ? Map.of() : values));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (values != null) {
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    // Null values are dropped, and every other value goes out as its
                    // String.valueOf text, so 3 becomes "3" and true becomes "true".
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            body = form.build();
        }
        enqueue(new Request.Builder().url(serverUrl + path).post(body).build(), requestTag, callBack);
    }

    @Override
    public void multipartAsync(String serverUrl, String path, Map<String, Object> values,
                               List<FormFilePart> multiPartArgList, RequestTag requestTag, Callback<Resp> callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // File parts follow the plain fields; each FormFilePart adds itself to the builder.
        for (FormFilePart part : multiPartArgList) {
            part.attachPart(builder);
        }
        enqueue(new Request.Builder().url(serverUrl + path).post(builder.build()).build(), requestTag, callBack);
    }

    @Override
    public void getAsync(String serverUrl, String path, Map<String, Object> values, RequestTag requestTag,
                         Callback<Resp> callBack) {
        enqueue(buildGet(serverUrl, path, values), requestTag, callBack);
    }

    @Override
    public Resp getSync(String serverUrl, String path, Map<String, Object> values, RequestTag requestTag)
            throws Exception {
        return execute(buildGet(serverUrl, path, values), requestTag);
    }

    private static Request buildGet(String serverUrl, String path, Map<String, Object> values) {
        // HttpUrl.get throws IllegalArgumentException for a malformed address; for getAsync that
        // happens on the caller's thread before onStart, and for getSync it reaches the caller.
        HttpUrl.Builder url = HttpUrl.get(serverUrl + path).newBuilder();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return new Request.Builder().url(url.build()).get().build();
    }

    private static Resp execute(Request request, RequestTag requestTag) throws Exception {
        Resp resp = new Resp();
        HttpUrl url = request.url();
        // The port is always written, so an https address with no port reads 443 here; encodedPath
        // leaves out the query, so a GET's parameters are not part of resp.path.
        resp.baseUrl = url.scheme() + "://" + url.host() + ":" + url.port();
        resp.path = url.encodedPath();
        // resp is handed to HttpExecutor.realRequest, and the same object is returned once that
        // call comes back without throwing.
        new HttpExecutor().realRequest(requestTag, resp, url.toString(), request);
        return resp;
    }

    private static void enqueue(Request request, RequestTag requestTag, Callback<Resp> callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        Single.fromCallable(() -> execute(request, requestTag))
                .subscribeOn(Schedulers.io())
                .observeOn(ThreadMode.toScheduler(ThreadMode.MAIN_THREAD))
                .subscribe(resp -> {
                    if (callBack != null) {
                        callBack.onSuccess(resp);
                    }
                }, e -> {
                    if (callBack != null) {
                        // A failure that is not an HttpException, such as an I/O error, reaches
                        // the callback with code -1.
                        int code = e instanceof HttpException ? ((HttpException) e).getErrorCode() : -1;
                        callBack.onFailure(code, e.getMessage(), e);
                    }
                });
    }
}
