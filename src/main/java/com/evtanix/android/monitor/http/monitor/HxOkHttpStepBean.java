/*
 * Records one HTTP call's phase timestamps, addresses, body sizes, status code, result state and
 * error, and derives phase durations from them. Every timestamp starts at -1, meaning the phase
 * was not seen. The private getCost helper returns a span only when both ends are above -1 and in
 * order, and -1 otherwise, so durations built on it read -1 whenever a phase is missing. Several
 * durations fall back from header timestamps to body timestamps, and the had* checks turn these
 * durations into yes/no signals that ConsumeJudgeStage combines to pick a failing stage.
 * resultStatus decides which end timestamp the total duration uses.
 */
package com.evtanix.android.monitor.http.monitor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class HxOkHttpStepBean  {

    public static final Companion Companion = new Companion(null);

    /**
     * Status code before any response is recorded; ConsumeJudgeStage sees -1 as outside the error
     * range.
     */
    public static final int HTTP_NORMAL = -1;

    public static final long SIZE_NORMAL = -1;

    /**
     * Sentinel for an unrecorded timestamp; getCost treats any value at or below it as missing, so
     * a real timestamp of 0 still counts as recorded.
     */
    public static final long TIME_NORMAL = -1;
    /**
     * Initial value of every string field, so string getters return null until their setters run.
     */
    private static final String TIME_STRING = null;

    /**
     * Starts at RESULT_NORMAL, for which getTotalTimings returns -1; it must become success or
     * error for a total to be computed.
     */
    private int resultStatus = HttpStateInfo.RESULT_NORMAL;

    private String url = TIME_STRING;

    private long callStart = TIME_NORMAL;

    private long dnsStart = TIME_NORMAL;

    private long dnsEnd = TIME_NORMAL;

    private long connectStart = TIME_NORMAL;

    private long secureConnectStart = TIME_NORMAL;

    private long secureConnectEnd = TIME_NORMAL;

    private long connectEnd = TIME_NORMAL;

    /**
     * Moment a connect attempt failed; getConnectCostTime falls back to it when connectEnd gives
     * no valid span.
     */
    private long connectFailed = TIME_NORMAL;

    /**
     * Read by getConnectReuse: acquiring a connection without a connectStart is treated as reuse.
     */
    private long connectionAcquired = TIME_NORMAL;

    private long connectionReleased = TIME_NORMAL;

    private long requestHeadersStart = TIME_NORMAL;

    private long requestHeadersEnd = TIME_NORMAL;

    private long requestBodyStart = TIME_NORMAL;

    private long requestBodyEnd = TIME_NORMAL;

    private long responseHeadersStart = TIME_NORMAL;

    private long responseHeadersEnd = TIME_NORMAL;

    private long responseBodyStart = TIME_NORMAL;

    private long responseBodyEnd = TIME_NORMAL;

    private long callEnd = TIME_NORMAL;

    private long callFailed = TIME_NORMAL;

    private boolean isCanceled;

    private String domainName = TIME_STRING;

    private String hostAddress = TIME_STRING;

    private String inetSocketAddress = TIME_STRING;

    private String inetAddressList = TIME_STRING;

    private int httpStateCode = HTTP_NORMAL;

    private long requestBodySize = SIZE_NORMAL;

    private long responseBodySize = SIZE_NORMAL;

    /**
     * Read by ExceptionJudgeStage to map the failure to dns, ssl or tcp.
     */
    private Exception exception;

    /**
     * ConsumeJudgeStage treats null or empty as no error text.
     */
    private String errorInfo = TIME_STRING;
    private String traceId = TIME_STRING;
    /**
     * Starts empty and is returned directly by its getter, so callers append to this same list
     * unless the setter swaps in another.
     */
    private List<ConnectFailed> connectFailedList = new ArrayList<>();
    /**
     * Final and returned directly by its getter, so restart timestamps are appended to this one
     * list for the bean's whole life.
     */
    private  final List<Long> reConnectStart = new ArrayList<>();

    /**
     * Exposes the null string default to other code.
     */
    public final static class Companion {
        private Companion() {
        }

        public final String getTIME_STRING() {
            return HxOkHttpStepBean.TIME_STRING;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * One failed connection attempt: its time, error message and the address tried.
     */
    public static final class ConnectFailed {

        private long time;
        private String message;
        private String address;

        public ConnectFailed(long time, String message, String address, int mask, DefaultConstructorMarker marker) {
            // Each mask bit swaps an argument for its default: bit 1 sets time to -1, bit 2 sets
            // message to null, bit 4 sets address to null.
            this((mask & 1) != 0 ? TIME_NORMAL : time,
                    (mask & 2) != 0 ? null : message,
                    (mask & 4) != 0 ? null : address);
        }

        public final long getTime() {
            return time;
        }

        public final void setTime(long time) {
            this.time = time;
        }

        public final String getMessage() {
            return message;
        }

        public final void setMessage( String message) {
            this.message = message;
        }

        public final String getAddress() {
            return address;
        }

        public final void setAddress(String address) {
            this.address = address;
        }

        public ConnectFailed(long time, String message, String address) {
            super();
            this.time = time;
            this.message = message;
            this.address = address;
        }

        public ConnectFailed() {
            // Mask 7 sets all three bits, so the result has time -1 with null message and address;
            // the 0L passed in is ignored.
            this(0L, null, null, 7, null);
        }

        public final String toInfo() {
            // Joins the fields with |; e.g. time 120, message timeout and a null address give
            // 120|timeout|null.
            return time + "|" + message + "|" + address;
        }

    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final long getCallStart() {
        return callStart;
    }

    public final long getDnsStart() {
        return dnsStart;
    }

    public final long getDnsEnd() {
        return dnsEnd;
    }

    public final long getConnectStart() {
        return connectStart;
    }

    public final long getSecureConnectStart() {
        return secureConnectStart;
    }

    public final long getSecureConnectEnd() {
        return secureConnectEnd;
    }

    public final long getConnectEnd() {
        return connectEnd;
    }

    public final long getConnectFailed() {
        return connectFailed;
    }

    public final long getConnectionAcquired() {
        return connectionAcquired;
    }

    public final long getConnectionReleased() {
        return connectionReleased;
    }

    public final long getRequestHeadersStart() {
        return requestHeadersStart;
    }

    public final long getRequestHeadersEnd() {
        return requestHeadersEnd;
    }

    public final long getRequestBodyStart() {
        return requestBodyStart;
    }

    public final long getRequestBodyEnd() {
        return requestBodyEnd;
    }

    public final long getResponseHeadersStart() {
        return responseHeadersStart;
    }

    public final long getResponseHeadersEnd() {
        return responseHeadersEnd;
    }

    public final long getResponseBodyStart() {
        return responseBodyStart;
    }

    public final long getResponseBodyEnd() {
        return responseBodyEnd;
    }

    public final long getCallEnd() {
        return callEnd;
    }

    public final long getCallFailed() {
        return callFailed;
    }

    public final boolean isCanceled() {
        return isCanceled;
    }

    public final List<ConnectFailed> getConnectFailedList() {
        return connectFailedList;
    }

    public final void setConnectFailedList(List<ConnectFailed> connectFailedList) {
        Intrinsics.checkNotNullParameter(connectFailedList, "<set-?>");
        this.connectFailedList = connectFailedList;
    }

    public final String getDomainName() {
        return domainName;
    }

    public final void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public final String getHostAddress() {
        return hostAddress;
    }

    public final void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public final String getInetSocketAddress() {
        return inetSocketAddress;
    }

    public final void setInetSocketAddress(String inetSocketAddress) {
        this.inetSocketAddress = inetSocketAddress;
    }

    public final String getInetAddressList() {
        return inetAddressList;
    }

    public final void setInetAddressList( String inetAddressList) {
        this.inetAddressList = inetAddressList;
    }

    public final int getHttpStateCode() {
        return httpStateCode;
    }

    public final void setHttpStateCode(int httpStateCode) {
        this.httpStateCode = httpStateCode;
    }

    public final long getRequestBodySize() {
        return requestBodySize;
    }

    public final void setRequestBodySize(long requestBodySize) {
        this.requestBodySize = requestBodySize;
    }

    public final long getResponseBodySize() {
        return responseBodySize;
    }

    public final void setResponseBodySize(long responseBodySize) {
        this.responseBodySize = responseBodySize;
    }

    public final Exception getException() {
        return exception;
    }

    public final void setException(final Exception exception) {
        this.exception = exception;
    }

    public final String getErrorInfo() {
        return errorInfo;
    }

    public final void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }


    public final String getTraceId() {
        return traceId;
    }

    public final void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        // Includes only the call start, end, failure times and the url, not the phase timings.
        return "callStart:" + callStart + ",callEnd:" + callEnd + ",callFailed:" + callFailed + ",url:" + url;
    }


    private final long getCost(long start, long end) {
        // Examples: (100, 250) gives 150; (100, -1) gives -1; (250, 100) gives -1. Equal ends give
        // 0, which the had* checks still count as a recorded phase.
        if (end >= start && end > TIME_NORMAL && start > TIME_NORMAL) {
            return end - start;
        }
        return -1;
    }

    public final long getSendHeadCostTime() {
        // Each of these four send and receive spans returns -1 when its start or end is
        // unrecorded, with no header/body fallback.
        return getCost(requestHeadersStart, requestHeadersEnd);
    }

    public final long getSendBodyCostTime() {
        return getCost(requestBodyStart, requestBodyEnd);
    }

    public final long getReceiveHeadCostTime() {
        return getCost(responseHeadersStart, responseHeadersEnd);
    }

    public final long getReceiveBodyCostTime() {
        return getCost(responseBodyStart, responseBodyEnd);
    }

    /**
     * dns耗时
     */
    public final long getDnsCostTime() {
        // ConsumeJudgeStage blames DNS when this is -1 and no later phase has a timing.
        return getCost(dnsStart, dnsEnd);
    }


    /**
     * connect()耗时 * 如果失败，有的时候 connectEnd是-1
     */

    public final long getConnectCostTime() {
        // If connectEnd is missing or earlier than connectStart, the span runs to connectFailed
        // instead, so a failed connect still reports a duration; e.g. connectStart 100, connectEnd
        // -1, connectFailed 400 gives 300.
        long tmp = getCost(connectStart, connectEnd);
        if (tmp < 0) {
           return getCost(connectStart, connectFailed);
        } else {
            return tmp;
        }
    }

    /**
     * 连接复用耗时：未新建连接时，callStart ~ connectionAcquired
     */
    public final long getConnectReuse() {
        long tmp = TIME_NORMAL;
        // Applies only when no new connection was started and one was acquired. callStart is not
        // checked as getCost would check it; e.g. callStart 50 and connectionAcquired 80 give 30.
        if (connectStart < 0 && connectionAcquired >= 0) {
            return connectionAcquired - callStart;
        } else {
            return tmp;
        }
    }


    public final long getSSLCostTime() {
        return getCost(secureConnectStart, secureConnectEnd);
    }

    public final boolean hadTcpTime() {
        // True when the TCP span is 0 or more.
        return getTcpCostTime() > TIME_NORMAL;
    }

    public final boolean hadSSLTime() {
        return getSSLCostTime() > TIME_NORMAL;
    }


    public final long getTotalTimings() {
        // Unknown status values also return -1 even when call timestamps exist.
        if (resultStatus == HttpStateInfo.RESULT_NORMAL) {
            return TIME_NORMAL;
        } else if (resultStatus == HttpStateInfo.RESULT_SUCCESS) {
            return getCost(callStart, callEnd);
        } else if (resultStatus == HttpStateInfo.RESULT_ERROR) {
            return getCost(callStart, callFailed);
        } else {
            return TIME_NORMAL;
        }
    }

    public final long getTcpCostTime() {
        // TCP ends where TLS begins if a secure connect was recorded, and otherwise at connectEnd;
        // e.g. connectStart 100, secureConnectStart 180, connectEnd 300 gives 80, while the same
        // call without TLS gives 200.
        long end = secureConnectStart <= TIME_NORMAL ? connectEnd : secureConnectStart;
        return getCost(connectStart, end);
    }

    public final boolean hadDataTransferInfo() {
        // True if any send or receive span is 0 or more, meaning the call got as far as moving
        // data; the DNS, TCP and SSL checks require this to be false.
        return getTTFBTime() > TIME_NORMAL || getFirstPackageTime() > TIME_NORMAL || getDataTransferTime() > TIME_NORMAL;
    }

    public final long getDataTransferTime() {
        // The response span starts at headers start, or body start, and ends at body end, or
        // headers end; e.g. headers start 500 and body end 900 give 400.
        long reStart = responseHeadersStart <= TIME_NORMAL ? responseBodyStart : responseHeadersStart;
        long reEnd = responseBodyEnd <= TIME_NORMAL ? responseHeadersEnd : responseBodyEnd;
        return getCost(reStart, reEnd);
    }

    public final long getDataTransferCostTime() {
        // Covers the whole exchange, from the first request timestamp to the last response
        // timestamp, using the same header/body fallbacks; e.g. request headers start 300 and
        // response body end 900 give 600.
        long reqStart = requestHeadersStart <= TIME_NORMAL ? requestBodyStart : requestHeadersStart;
        long resEnd = responseBodyEnd <= TIME_NORMAL ? responseHeadersEnd : responseBodyEnd;
        return getCost(reqStart, resEnd);
    }

    /**
     * 首包时间：记录请求头和body的最后一点，到响应头起始点。若无响应头，取响应体起始点。
     *                                      即应用发包到收到包的时间。
     */
    public final long getFirstPackageTime() {
        long reqEnd = requestBodyEnd <= TIME_NORMAL ? requestHeadersEnd : requestBodyEnd;
        // The request end falls back a second time, to headers start, so a request that recorded
        // only its headers start still gets a first-package time.
        reqEnd = reqEnd <= TIME_NORMAL ? requestHeadersStart : reqEnd;
        // Example: request body end 400 and response headers start 650 give 250.
        long resStart = responseHeadersStart <= TIME_NORMAL ? responseBodyStart : responseHeadersStart;
        return getCost(reqEnd, resStart);
    }


    public final long getTTFBTime() {
        // Measures only the request send span, from headers start (or body start) to body end (or
        // headers end); e.g. 300 to 400 gives 100.
        long reqStart = requestHeadersStart <= TIME_NORMAL ? requestBodyStart : requestHeadersStart;
        long reqEnd = requestBodyEnd <= TIME_NORMAL ? requestHeadersEnd : requestBodyEnd;
        return getCost(reqStart, reqEnd);
    }


    public final void setCallStart(long callStart) {
        // Timestamp setters store values unchecked; an end set earlier than its start later makes
        // getCost return -1 for that phase.
        this.callStart = callStart;
    }

    public final void setDnsStart(long dnsStart) {
        this.dnsStart = dnsStart;
    }

    public final void setDnsEnd(long dnsEnd) {
        this.dnsEnd = dnsEnd;
    }

    public final void setSecureConnectStart(long secureConnectStart) {
        this.secureConnectStart = secureConnectStart;
    }

    public final void setSecureConnectEnd(long secureConnectEnd) {
        this.secureConnectEnd = secureConnectEnd;
    }

    public final void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    public final void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    public final void setConnectFailed(long connectFailed) {
        this.connectFailed = connectFailed;
    }

    public final void setConnectionAcquired(long connectionAcquired) {
        this.connectionAcquired = connectionAcquired;
    }

    public final void setConnectionReleased(long connectionReleased) {
        this.connectionReleased = connectionReleased;
    }

    public final void setRequestHeadersStart(long requestHeadersStart) {
        this.requestHeadersStart = requestHeadersStart;
    }

    public final void setRequestHeadersEnd(long requestHeadersEnd) {
        this.requestHeadersEnd = requestHeadersEnd;
    }

    public final void setRequestBodyStart(long requestBodyStart) {
        this.requestBodyStart = requestBodyStart;
    }

    public final void setRequestBodyEnd(long requestBodyEnd) {
        this.requestBodyEnd = requestBodyEnd;
    }

    public final void setResponseHeadersStart(long responseHeadersStart) {
        this.responseHeadersStart = responseHeadersStart;
    }

    public final void setResponseHeadersEnd(long responseHeadersEnd) {
        this.responseHeadersEnd = responseHeadersEnd;
    }

    public final void setResponseBodyStart(long responseBodyStart) {
        this.responseBodyStart = responseBodyStart;
    }

    public final void setResponseBodyEnd(long responseBodyEnd) {
        this.responseBodyEnd = responseBodyEnd;
    }

    public final void setCallEnd(long callEnd) {
        this.callEnd = callEnd;
    }

    public final void setCallFailed(long callFailed) {
        this.callFailed = callFailed;
    }

    public final void setCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    /**
     * 重连起始时间
     */
    public final List<Long> getReConnectStart() {
        return reConnectStart;
    }

    public final int getResultStatus() {
        return resultStatus;
    }

    public final void setResultStatus(int resultStatus) {
        // getTotalTimings only computes a span once this is RESULT_SUCCESS or RESULT_ERROR.
        this.resultStatus = resultStatus;
    }

    public HxOkHttpStepBean() {
        // Reapplies the -1 and null defaults given by the field initializers and installs a fresh
        // empty connectFailedList, so a new bean reports every getCost-based duration as -1 until
        // its setters are called.
        dnsEnd = -1;
        inetSocketAddress = TIME_STRING;
        domainName = TIME_STRING;
        responseHeadersStart = -1;
        requestBodyEnd = -1;
        requestHeadersStart = -1;
        errorInfo = TIME_STRING;
        requestHeadersEnd = -1;
        requestBodySize = -1;
        url = TIME_STRING;
        hostAddress = TIME_STRING;
        requestBodyStart = -1;
        httpStateCode = -1;
        connectionReleased = -1;
        connectEnd = -1;
        secureConnectStart = -1;
        responseHeadersEnd = -1;
        connectionAcquired = -1;
        responseBodySize = -1;
        connectFailed = -1;
        callEnd = -1;
        connectStart = -1;
        callFailed = -1;
        callStart = -1;
        secureConnectEnd = -1;
        responseBodyStart = -1;
        dnsStart = -1;
        responseBodyEnd = -1;
        traceId = TIME_STRING;
        connectFailedList = new ArrayList<>();
    }

}
