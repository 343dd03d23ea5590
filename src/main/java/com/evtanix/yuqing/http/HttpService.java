/*
 * Declares the HTTP component contract: getAsync, postAsync, deleteAsync and uploadAsync report a
 * Result to a Callback, get and post block and return one or throw, streamEvents hands server-sent
 * events to an OkHttp EventSourceListener, and download takes a save path and file name.
 * uploadAsync and download return an RxJava Disposable.
 */
package com.evtanix.yuqing.http;

import com.evtanix.yuqing.router.IComponent;
import com.evtanix.yuqing.router.listener.Callback;
import com.evtanix.yuqing.http.callback.FileDownloadCallback;
import com.evtanix.yuqing.http.request.FormFilePart;
import com.evtanix.yuqing.http.request.RequestConfig;

import java.util.List;

import io.reactivex.disposables.Disposable;
import java.util.Map;

import okhttp3.sse.EventSourceListener;

import org.json.JSONObject;

public interface HttpService extends IComponent {

    void getAsync(String serverUrl,
                  String businessKey,
                  Map<String, Object> params,
                  RequestConfig requestConfig,
                  Callback<HttpService.Result> callback);

    void postAsync(String serverUrl,
                   String businessKey,
                   Map<String, Object> params,
                   RequestConfig requestConfig,
                   Callback<HttpService.Result> callback);

    void streamEvents(String url,
    String businessKey,
    Map<String, Object> params,
    RequestConfig requestConfig,
    EventSourceListener eventSourceListener);

    void deleteAsync(String serverUrl, String businessKey, Map<String, Object> params, RequestConfig requestConfig, Callback<Result> callback);

    Result get(String serverUrl,
               String businessKey,
               Map<String, Object> params,
               RequestConfig requestConfig)
            throws Exception;

    Result post(String serverUrl,
                String businessKey,
                Map<String, Object> params,
                RequestConfig requestConfig)
            throws Exception;

    Disposable uploadAsync(String serverUrl, String businessKey, Map<String, Object> params, List<FormFilePart> fileParts, RequestConfig requestConfig, Callback<Result> callback);

    Disposable download(String url, String businessKey, String savePath, String fileName, FileDownloadCallback callback);

    void cancelAll();

    class Result {

        public String body;
        /**
         * Copied from the yuqing_host_ip response header by HttpClient.execute; null when the
         * header is absent.
         */
        public String hostIp;
        /**
         * Filled only when the config asks for JSONObject and the 200 body parses.
         */
        public JSONObject json;

        /**
         * -1 means no HTTP status arrived, as when the call failed with an IOException.
         */
        public int statusCode = -1;
        public String requestUrl;
        public String requestMethod;
        public long startTime;
        /**
         * SystemClock.uptimeMillis in HttpClient, so compare it only with values from that clock.
         */
        public long endTime;
        /**
         * Set by HttpClient.execute only for IOException failures; status and JSON errors are
         * thrown without being stored here.
         */
        public Throwable error;
    }
}
