/*
 * Declares the network component contract: asynchronous POST, multipart and GET calls that report
 * through a Callback, plus a blocking GET that returns the response or throws. Resp carries what
 * is learned about one exchange: status, origin, timing, any error, and the body as text and, when
 * requested, as JSON.
 */
package com.evtanix.yuqing.http;

import com.evtanix.yuqing.http.moudle.RequestTag;
import com.evtanix.yuqing.http.request.FormFilePart;
import com.evtanix.yuqing.router.IComponent;
import com.evtanix.yuqing.router.listener.Callback;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface Http extends IComponent {

    class Resp {
        /**
         * Stays -1 until a response arrives, so -1 means no HTTP status was received.
         */
        public int code = -1;
        public String baseUrl;
        public String path;
        public String ip;
        /**
         * 收到响应时的本地时间(ms)，在execute()返回后赋值
         * 使用SystemClock.uptimeMillis()
         */
        public long receivedResponseAtMillis;
        /**
         * Set when the exchange fails, so callers can inspect the cause alongside the partial
         * response.
         */
        public Throwable exception;
        /**
         * Filled only when the request tag asks for a JSON response type; respString holds the raw
         * text either way.
         */
        public JSONObject respJson;
        public String respString;
    }

    void postAsync(String serverUrl, String path, Map<String, Object> values, RequestTag requestTag, Callback<Resp> callBack);

    void multipartAsync(String serverUrl, String path, Map<String, Object> values, List<FormFilePart> multiPartArgList, RequestTag requestTag, Callback<Resp> callBack);

    void getAsync(String serverUrl, String path, Map<String, Object> values, RequestTag requestTag, Callback<Resp> callBack);

    Resp getSync(String serverUrl, String path, Map<String, Object> values, RequestTag requestTag) throws Exception;
}
