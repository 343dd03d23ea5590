/*
 * Holds running response statistics for one URL: call count, byte total, latest body size,
 * over-limit count, and gzip and cache flags. Both flags start true, and their setters can only
 * clear them, so a single non-gzip or non-cached response marks the URL for good. Each
 * setResponseByteCount call records the latest size and also adds it to the total, and
 * getAverageByteCount divides that total by the call count.
 */
package com.evtanix.android.monitor.http.monitor.detectionutils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApiResponseStatus {

    private String                url; // 接口url
    private long                  totalResponseByteCount; // 接口出参总数
    private int                   requestCount;                // 接口调用次数
    private int                   responseSizeOverLimitCount;  // 接口出参超过大小限制的次数
    private boolean               isGZip;                      // 是否启用gzip
    private boolean               isHitCache;                  // 是否启用缓存
    /**
     * Holds only the most recent body size; the running sum lives in totalResponseByteCount.
     */
    private long                  responseByteCount = 0;       // 本次请求出参总数


    public ApiResponseStatus() {
        this("");
    }

    public ApiResponseStatus(String url) {
        this.isGZip = true;
        this.isHitCache = true;
        this.url = url;
    }

    // Kotlin 默认参数构造方法
    public ApiResponseStatus(String url, int mask, DefaultConstructorMarker marker) {
        // Only bit 1 of mask is read; when set, the empty-string url replaces the passed one.
        this((mask & 1) != 0 ? "" : url);
    }

    public final long getAverageByteCount() {
        // Integer division truncates: a total of 3000 over 4 calls gives 750, and 1000 over 3
        // gives 333. A zero count returns 0 instead of dividing by zero.
        return this.requestCount == 0 ? 0L : this.totalResponseByteCount / this.requestCount;
    }

    public final int getRequestCount() {
        return this.requestCount;
    }

    public final long getResponseByteCount() {
        return this.responseByteCount;
    }

    public final int getResponseSizeOverLimitCount() {
        return this.responseSizeOverLimitCount;
    }

    public final long getTotalResponseByteCount() {
        return this.totalResponseByteCount;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isGZip() {
        return this.isGZip;
    }

    public final boolean isHitCache() {
        return this.isHitCache;
    }

    public final void setGZip(boolean v) {
        // Passing true does nothing, so once any response clears the flag it stays false for this
        // URL.
        if (v == false) {
            this.isGZip = false;
        }

    }

    public final void setHitCache(boolean v) {
        if (v == false) {
            this.isHitCache = false;
        }

    }

    public final void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public final void setResponseByteCount(long byteCount) {
        this.responseByteCount = byteCount;
        // Adds to the total on every call: two calls with 500 leave responseByteCount at 500 and
        // the total 1000 higher.
        this.totalResponseByteCount += this.responseByteCount;
    }

    public final void setResponseSizeOverLimitCount(int responseSizeOverLimitCount) {
        this.responseSizeOverLimitCount = responseSizeOverLimitCount;
    }

    public final void setTotalResponseByteCount(long totalResponseByteCount) {
        // Overwrites the sum built by setResponseByteCount, and getAverageByteCount changes with
        // it.
        this.totalResponseByteCount = totalResponseByteCount;
    }

    public final void setUrl( String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ApiResponseStatus(url='" + url + "', totalResponseByteCount=" + totalResponseByteCount + ", "
                + "requestCount=" + requestCount + ", responseSizeOverLimitCount=" + responseSizeOverLimitCount
                + ", isGZip=" + isGZip + ", isHitCache=" + isHitCache + ", responseByteCount=" + responseByteCount + ')';
    }
}
