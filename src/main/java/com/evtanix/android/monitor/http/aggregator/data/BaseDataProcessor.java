/*
 * Holds the JSON key names and numeric result codes used to build the HTTP monitoring report
 * objects, plus one helper for writing long values. put writes a value only when it is zero or
 * positive, so a negative value leaves the key absent instead of appearing in the report.
 */
package com.evtanix.android.monitor.http.aggregator.data;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataProcessor {

    /**
     * Floor applied to the connect cost in the normal step-bean report, so a negative cost is
     * written as 0.
     */
    public static final long NORMAL_FILL_VALUE = 0;

    /**
     * Log tag that the processors pass to HXMonitorLogger when building a report fails.
     */
    public static final String TAG = "Monitor.http";

    /**
     * Key for the result code; its value is one of the CODE_ constants below, or the literal 0 in
     * the slow outside report.
     */
    public static final String CODE = "code";

    public static final String HOST = "host";
    public static final String REMOTE_ADDRESS = "remoteAddress";
    public static final String ERROR_TYPE = "error_type";
    public static final String ERROR_STAGE = "error_stage";
    /**
     * error holds the raw error text, and error_classify holds the label produced by
     * ErrorClassifyFactory.
     */
    public static final String ERROR = "error";
    public static final String ERROR_CLASSIFY = "error_classify";

    public static final String REQUEST_BODY_SIZE = "requestBodySize";

    public static final String RESPONSE_BODY_SIZE = "responseBodySize";

    public static final String REGULAR_URL = "url";

    public static final String HTTP_URL = "httpURL";

    /**
     * Values of error_type that mark a report as a failed or a slow request.
     */
    public static final String APM_HTTP_ERROR_REQUEST = "apm_http_error_request";
    public static final String APM_HTTP_SLOW_REQUEST = "apm_http_slow_request";

    public static final String DNS_TIME = "dnsTime";
    public static final String CONNECT_TIME = "connectTime";
    public static final String SSL_TIME = "sslTime";
    public static final String TCP_TIME = "tcpTime";

    public static final String TRANSFER_DATA_TIME = "transferDataTime";
    public static final String DATA_TRANSFER = "dataTransfer";

    //安卓系统第一个byte包的时间
    public static final String FIRST_PACKAGE = "firstPackage";

    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String DNS_HOST = "dns_host";

    public static final String CALL_START = "callStart";
    public static final String CONNECT_START = "connectStart";
    public static final String CONNECT_END = "connectEnd";
    /**
     * CONNECT_FAILED and RE_CONNECT_START are prefixes that get an index from 0 to 4 appended,
     * giving keys such as "connectFail_0" and "reConnect_4".
     */
    public static final String CONNECT_FAILED = "connectFail_";
    public static final String CONNECT_REUSE = "connectReuse";
    public static final String RE_CONNECT_START = "reConnect_";
    public static final String I_NET_SOCKET_ADDRESS = "inetSocketAddress";

    public static final String CONNECT_ACQUIRED = "connectionAcquired";
    public static final String CONNECT_RELEASED = "connectReleased";

    public static final String TSL_START = "tslStart";
    public static final String TSL_END = "tslEnd";

    // requestHeaderStart 请求头部开始时间（header开始时间优先)
    // requestBodyStart 请求body体开始时间
    // requestHeaderEnd 请求头部结束时间
    // requestBodyEnd 请求body体结束时间
    public static final String REQUEST_START = "requestStart";
    public static final String REQUEST_END = "requestEnd";

    // responseHeaderStart 响应头部开始时间（header开始时间优先)
    // responseHeaderEnd 响应头部结束时间
    // responseBodyStart 请求体开始时间
    // responseBodyEnd 请求体结束时间
    public static final String RESPONSE_START = "responseStart";
    public static final String RESPONSE_END = "responseEnd";

    public static final String RECEIVE_HEAD_TIME = "receiveHeadTime";
    public static final String RECEIVE_BODY_TIME = "receiveBodyTime";
    public static final String SEND_HEAD_TIME = "sendHeadTime";
    public static final String SEND_BODY_TIME = "sendBodyTime";
    public static final String TTFB_TIME = "ttfbTime";
    public static final String TOTAL_TIMINGS = "totalTimings";
    public static final String NET = "net";
    public static final String DOMAIN_NAME = "domainName";
    public static final String CODE_EXEC_COST_TIME = "codeExecCostTime";
    public static final String ANDROID_EXCEPTION = "android_exception";

    /**
     * Values of the code key: 0 for success, -1 for failure and -999 when the request was
     * cancelled.
     */
    public static final int CODE_SUCCESS = 0;

    public static final int CODE_FAILED = -1;

    public static final int CODE_CANCELED = -999;

    public static final Companion Companion = new Companion();

    /**
     * @param key        key
     * @param value      value
     * @param jsonObject jsonObject
     * @throws JSONException JSONException
     *                       <p>
     *                       放入JsonObjcet
     */
    public final void put(String key, long value, JSONObject jsonObject) throws JSONException {
        // Both the key and the object must be non-null and are checked before anything is written.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        // For example, put("dnsTime", 0, obj) writes 0, while put("dnsTime", -1, obj) or any other
        // negative value leaves the object unchanged, including any earlier value under that key.
        if (value > -1) {
            jsonObject.put(key, value);
        }
    }

    /**
     * 伴生对象
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
