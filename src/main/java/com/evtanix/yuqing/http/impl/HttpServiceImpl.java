/*
 * Builds OkHttp requests from a host, a path key, a parameter map, the HeaderProvider's headers
 * and a RequestConfig, then runs them through HttpClient. get and post run synchronously; the
 * async methods run as RxJava tasks on the config's executor or subscribe thread and answer on its
 * observe thread. Each async task is tracked in a CompositeDisposable until it ends, so cancelAll
 * can dispose the tasks and also cancel the shared client's calls. Downloads and event streams use
 * a copy of the client without its logging interceptor, and a download reports percentage progress
 * and then the file on the main thread.
 */
package com.evtanix.yuqing.http.impl;

import android.os.SystemClock;

import com.evtanix.yuqing.http.HttpClient;
import com.evtanix.yuqing.http.HttpException;
import com.evtanix.yuqing.http.HttpService;
import com.evtanix.yuqing.http.callback.FileDownloadCallback;
import com.evtanix.yuqing.http.request.DownloadFileUtils;
import com.evtanix.yuqing.http.request.FormFilePart;
import com.evtanix.yuqing.http.request.RequestConfig;
import com.evtanix.yuqing.router.listener.Callback;
import com.evtanix.yuqing.schedule.mode.ThreadMode;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.service.header.HeaderProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import com.google.gson.Gson;

/**
 * The app's HttpService: builds each request from host, path, params, the shared headers and the
 * RequestConfig, runs it through HttpClient on the config's thread and answers on its observe
 * thread.
 */
public class HttpServiceImpl implements HttpService {

    /**
     * track adds each async task as it starts and untrack removes it in doFinally, so finished
     * tasks do not pile up here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void getAsync(String serverUrl, String businessKey, Map<String, Object> params,
                         RequestConfig requestConfig, Callback<Result> callback) {
        enqueue(buildRequest("GET", serverUrl, businessKey, params, requestConfig, null), requestConfig, callback);
    }

    @Override
    public void postAsync(String serverUrl, String businessKey, Map<String, Object> params,
                          RequestConfig requestConfig, Callback<Result> callback) {
        enqueue(buildRequest("POST", serverUrl, businessKey, params, requestConfig, null), requestConfig, callback);
    }

    @Override
    public void deleteAsync(String serverUrl, String businessKey, Map<String, Object> params,
                            RequestConfig requestConfig, Callback<Result> callback) {
        enqueue(buildRequest("DELETE", serverUrl, businessKey, params, requestConfig, null), requestConfig, callback);
    }

    @Override
    public void streamEvents(String url, String businessKey, Map<String, Object> params,
                             RequestConfig requestConfig, EventSourceListener eventSourceListener) {
        // The Accept header is set after the shared headers and replaces any Accept they set,
        // since header() overwrites a name already present.
        Request request = buildRequest("GET", url, businessKey, params, requestConfig, null)
                .newBuilder().header("Accept", "text/event-stream").build();
        // The EventSource is not kept here; the listener receives it with each callback and can
        // cancel it there.
        EventSources.createFactory(streamingClient()).newEventSource(request, eventSourceListener);
    }

    @Override
    public Result get(String serverUrl, String businessKey, Map<String, Object> params,
                      RequestConfig requestConfig) throws Exception {
        return execute(buildRequest("GET", serverUrl, businessKey, params, requestConfig, null), requestConfig);
    }

    @Override
    public Result post(String serverUrl, String businessKey, Map<String, Object> params,
                       RequestConfig requestConfig) throws Exception {
        return execute(buildRequest("POST", serverUrl, businessKey, params, requestConfig, null), requestConfig);
    }

    @Override
    public Disposable uploadAsync(String serverUrl, String businessKey, Map<String, Object> params,
                                  List<FormFilePart> fileParts, RequestConfig requestConfig, Callback<Result> callback) {
        return enqueue(buildRequest("POST", serverUrl, businessKey, params, requestConfig, fileParts), requestConfig, callback);
    }

    /**
     * As its callers pass them, businessKey is the target folder, savePath the file name and
     * fileName the extension; without one, the response's type or disposition gives it.
     */
    @Override
    public Disposable download(String url, String businessKey, String savePath, String fileName,
                               FileDownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        // The task's own Disposable exists only after subscribe returns, so doFinally reads it
        // through this holder; if the task ends first it reads null, and track below removes the
        // leftover entry.
        AtomicReference<Disposable> self = new AtomicReference<>();
        Disposable task = Observable.<Object>create(emitter -> {
            try (Response response = streamingClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // A failed status or a missing body becomes HttpException code 3, which
                    // errorCode passes on to onFailure.
                    throw new HttpException(3, "response code is not 200:" + url);
                }
                File file = DownloadFileUtils.buildFile(fileName, url, businessKey, savePath,
                        response.header("Content-Type"), response.header("Content-Disposition"));
                // contentLength is -1 when the server gives no length; progress is then skipped
                // and only the file is emitted.
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // Disposing the task stops the copy at the next buffer, and the part already
                    // written stays in the file.
                    for (int n; (n = in.read(buffer)) != -1 && !emitter.isDisposed(); ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // Whole percent, e.g. 4096 of 16384 bytes gives 4096*100/16384 = 25;
                            // multiplying first keeps the fraction, and the long math holds large
                            // files.
                            emitter.onNext((int) (done * 100 / total));
                        }
                    }
                }
                // The File goes through the same stream as the Integer progress values, and the
                // subscriber tells them apart by type.
                emitter.onNext(file);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(ThreadMode.toScheduler(ThreadMode.MAIN_THREAD))
                .doOnDispose(callback::onCancel)
                .doFinally(() -> untrack(self.get()))
                .subscribe(item -> {
                    if (item instanceof File) {
                        callback.onSuccess((File) item);
                    } else {
                        callback.onProgress((Integer) item);
                    }
                }, e -> callback.onFailure(errorCode(e), e.getMessage(), e));
        // onStart comes after subscribe here, so the download may already be running on the I/O
        // thread by then.
        callback.onStart();
        self.set(task);
        track(task);
        return task;
    }

    @Override
    public void cancelAll() {
        // clear disposes every tracked task, which fires onCancel for downloads, and the
        // dispatcher cancels the calls the shared client has queued or running.
        disposables.clear();
        HttpClient.getClient().dispatcher().cancelAll();
    }

    private Result execute(Request request, RequestConfig config) throws Exception {
        Result result = new Result();
        result.requestUrl = request.url().toString();
        result.requestMethod = request.method();
        // uptimeMillis counts from boot and ignores wall-clock changes, so it measures how long
        // the call takes rather than a time of day.
        result.startTime = SystemClock.uptimeMillis();
        new HttpClient().execute(config, result, result.requestUrl, request);
        return result;
    }

    private Disposable enqueue(Request request, RequestConfig config, Callback<Result> callback) {
        if (callback != null) {
            callback.onStart();
        }
        // An executor in the config takes precedence over subscribeThread.
        Scheduler scheduler = config.executor != null ? Schedulers.from(config.executor)
                : ThreadMode.toScheduler(config.subscribeThread);
        AtomicReference<Disposable> self = new AtomicReference<>();
        Disposable task = Single.<Result>create(emitter -> {
                    try {
                        emitter.onSuccess(execute(request, config));
                    } catch (Exception e) {
                        emitter.tryOnError(e);
                    }
                })
                .subscribeOn(scheduler)
                .observeOn(ThreadMode.toScheduler(config.observeThread))
                .doFinally(() -> untrack(self.get()))
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }, e -> {
                    if (callback != null) {
                        callback.onFailure(errorCode(e), e.getMessage(), e);
                    }
                });
        self.set(task);
        track(task);
        return task;
    }

    private void track(Disposable task) {
        disposables.add(task);
        // If the task ended before self was set, its doFinally found null and removed nothing;
        // this check removes such a task right after it is added.
        if (task.isDisposed()) {
            disposables.delete(task);
        }
    }

    private void untrack(Disposable task) {
        if (task != null) {
            disposables.delete(task);
        }
    }

    /**
     * The shared client without its body logger, which would hold a stream or a file back until
     * its end.
     */
    private static OkHttpClient streamingClient() {
        OkHttpClient.Builder builder = HttpClient.getClient().newBuilder();
        // newBuilder copies the interceptor list, so the removal leaves the shared client's
        // loggers in place; the copy still shares the shared client's thread pools and connection
        // pool.
        builder.interceptors().removeIf(interceptor -> interceptor instanceof HttpLoggingInterceptor);
        return builder.build();
    }

    private static int errorCode(Throwable e) {
        return e instanceof HttpException ? ((HttpException) e).getErrorCode() : -1;
    }

    /**
     * GET puts the params in the query. Other methods send them as JSON when the config's media
     * type is JSON, as multipart when it is multipart or files come along (a File value becomes a
     * file part), else as a form.
     */
    private Request buildRequest(String method, String serverUrl, String businessKey, Map<String, Object> params,
                                 RequestConfig config, List<FormFilePart> fileParts) {
        HttpUrl url = HttpUrl.get(serverUrl + businessKey);
        Request.Builder builder = new Request.Builder().tag(config);
        if (config.shouldCache) {
            // The config keeps a reference to this same map, and since the config is also the
            // request's tag, code that reads the tag later can reach the params.
            config.cachedParams = params;
        }
        // The headers come from the HeaderProvider that Logger.getService returns; when none is
        // registered, the request goes out without them.
        HeaderProvider headers = Logger.getInstance().getService(HeaderProvider.class);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // GET ignores the media type and the file parts, and leaves out null values, so {page=1,
        // kw=null} becomes ?page=1.
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        return builder.url(url).method(method, buildBody(params, config.mediaType, fileParts)).build();
    }

    private static RequestBody buildBody(Map<String, Object> params, MediaType mediaType, List<FormFilePart> fileParts) {
        // Multipart takes precedence over JSON: a non-null file list, even an empty one, or a
        // multipart media type selects it.
        boolean multipart = fileParts != null || (mediaType != null && "multipart".equals(mediaType.type()));
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            int parts = 0;
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof File) {
                        File file = (File) value;
                        new FormFilePart(entry.getKey()).setFile(file.getName(), null, file).attachPart(builder);
                    } else if (value != null) {
                        builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                    } else {
                        // Null values skip the counter, so they cannot make an empty builder look
                        // filled.
                        continue;
                    }
                    parts++;
                }
            }
            if (fileParts != null) {
                for (FormFilePart part : fileParts) {
                    part.attachPart(builder);
                    parts++;
                }
            }
            // MultipartBody.Builder.build throws when no part was added, so an empty body with no
            // media type is sent instead; for example, all-null params and an empty file list give
            // an empty body.
            return parts > 0 ? builder.build() : RequestBody.create(null, new byte[0]);
        }
        // Any json subtype matches, so application/json with or without a charset qualifies, and
        // the body keeps the config's media type.
        if (mediaType != null && "json".equals(mediaType.subtype())) {
            // Gson writes nested beans (such as a search's "around" or "ext") as JSON objects.
            return RequestBody.create(mediaType, new Gson().toJson(params == null ? new HashMap<>() : params));
        }
        // Anything else, including a null media type, is sent as a form with null values left out.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return form.build();
    }
}
