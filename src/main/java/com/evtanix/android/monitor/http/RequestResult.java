/*
 * Mutable holder for the outcome of one HTTP request: its URL, total time, success or error, where
 * and why it failed, and per-phase timings. A new instance describes a success: errorType is
 * "success", errorStage is OTHER, errorCode is 200 and the four phase times are -1. Callers change
 * these through the setters, which store values as given with no checks.
 */
package com.evtanix.android.monitor.http;

import androidx.annotation.Keep;

import com.evtanix.android.monitor.http.aggregator.HttpErrorType;
import com.evtanix.android.monitor.http.aggregator.HttpErrorTypeKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Keep
public final class RequestResult {

    /**
     * errorType holds one of these two values; the constructor sets SUCCESS_TYPE.
     */
    public final static String SUCCESS_TYPE = "success";
    public final static String ERROR_TYPE = "error";
    public static final Companion Companion = new Companion();

    private String url;
    private long totalTimings;
    @NotNull
    private String errorType;
    private String error;

    // errorType = error 时，处于请求的哪个环节（如 dns/tcp/ssl/firstPackage/其他）
    @HttpErrorType
    private String errorStage;
    /**
     * 当 error = httpCode 时，返回状态码
     */
    private Integer errorCode;

    /**
     * traceId
     */
    private String traceId;

    /**
     * 服务器ip+端口
     */
    private String remoteAddress;

    /**
     * 如果 error 是通过 exception 捕获，则 exception 不为空，对应内容可从exception中获得
     */
    private Exception exception;

    /**
     * 其他扩展字段
     */
    private JSONObject extData;

    /**
     * Like the three timings below, starts at -1 until a setter stores a measured value.
     */
    private long connectTime;
    /**
     * Dns 获取消耗时间
     */
    private long dnsTime;
    /**
     * tcp/socket/http连接时间
     */
    private long tcpTime;
    /**
     * ssl认证的时间
     */
    private long sslTime;

    /**
     * Only url and totalTimings come from the caller; error, traceId, remoteAddress, exception and
     * extData stay null.
     */
    public RequestResult(String url, long totalTimings) {
        this.url = url;
        this.totalTimings = totalTimings;
        this.errorType = SUCCESS_TYPE;
        this.errorStage = HttpErrorTypeKt.OTHER;
        this.errorCode = 200;
        this.connectTime = -1;
        this.dnsTime = -1;
        this.tcpTime = -1;
        this.sslTime = -1;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final long getTotalTimings() {
        return totalTimings;
    }

    public final void setTotalTimings(long totalTimings) {
        this.totalTimings = totalTimings;
    }

    @NotNull
    public final String getErrorType() {
        return errorType;
    }

    /**
     * Pass SUCCESS_TYPE or ERROR_TYPE to keep errorType within its two known values.
     */
    public final void setErrorType(@NotNull String errorType) {

        this.errorType = errorType;
    }

    public final String getError() {
        return error;
    }

    public final void setError(String error) {
        this.error = error;
    }

    @HttpErrorType
    public final String getErrorStage() {
        return errorStage;
    }

    public final void setErrorStage(@HttpErrorType String errorStage) {
        this.errorStage = errorStage;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public final String getRemoteAddress() {
        return remoteAddress;
    }

    public final void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public final Exception getException() {
        return exception;
    }

    public final void setException(Exception exception) {
        this.exception = exception;
    }

    public final JSONObject getExtData() {
        return extData;
    }

    public final void setExtData(JSONObject extData) {
        this.extData = extData;
    }

    public final long getConnectTime() {
        return connectTime;
    }

    public final void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public final long getDnsTime() {
        return dnsTime;
    }

    public final void setDnsTime(long dnsTime) {
        this.dnsTime = dnsTime;
    }

    public final long getTcpTime() {
        return tcpTime;
    }

    public final void setTcpTime(long tcpTime) {
        this.tcpTime = tcpTime;
    }

    public final long getSslTime() {
        return sslTime;
    }

    public final void setSslTime(long sslTime) {
        this.sslTime = sslTime;
    }

    public final String getTraceId() {
        return traceId;
    }

    public final void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Empty holder with a private constructor; it exposes no members.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
