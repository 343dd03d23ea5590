/*
 * Collects per-path response statistics for OkHttp calls, acting as the response listener that
 * start() registers and stop() removes, and stop() also clears all data. responseHeadersEnd finds
 * or creates the entry for the URL text before "?", counts the request, and updates the gzip and
 * cache flags from the headers. responseBodyEnd only updates entries that already exist, adding
 * the body size and counting bodies over respSizeLimit, so a path's headers must be seen before
 * its bodies count. Both callbacks share the concurrent map and lock an entry while changing its
 * counters. Instances come from Builder, directly or through Companion.build.
 */
package com.evtanix.android.monitor.http.monitor.detectionutils;

import com.evtanix.android.monitor.http.monitor.HXMonitorOkHttpHooker;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 检测http接口数据返回情况
 * <p>
 * 检测的内容包括：
 * <p>
 * 1、接口出参总数
 * 2、接口平均出参大小
 * 3、接口调用次数
 * 4、接口出参超过1kb的次数
 * 5、接口是否采用gzip压缩
 * 6、接口是否启用缓存
 */
public final class HttpRespDetectionMonitor implements HxOkHttpRespListener {

    public static final String TAG = "HttpResponseDetectionMonitor";

    /**
     * When false, ignoreUrl skips every call, so nothing is recorded.
     */
    private final boolean functionEnable;
    private final int defaultMapCapacity;
    /**
     * A body strictly larger than this counts as over the limit: with 1024, a 1024-byte body does
     * not count, but a 1025-byte body does.
     */
    private final long respSizeLimit;
    /**
     * Substrings of full URLs, checked case-sensitively; a call whose URL contains any of them is
     * skipped. An empty list skips no call.
     */
    private final List<String> whiteUrlList;

    /**
     * Keyed by URL without its query. Entries are shared across callback threads and changed under
     * their own lock.
     */
    private ConcurrentHashMap<String, ApiResponseStatus> apiResponseStatusMap;


    // Kotlin 生成的 Builder 构造方法
    public HttpRespDetectionMonitor(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    private String getPath(String url) {
        return StringsKt.split(url, new String[]{"?"}, false, 0).get(0);
    }

    /**
     * Returns true for calls to skip: a null call, a disabled monitor, or a URL that contains an
     * entry of whiteUrlList.
     */
    private boolean ignoreUrl(Call call) {
        if (call == null) {
            return true;
        } else if (!functionEnable) {
            HXMonitorLogger.i(TAG, "!functionEnable");
            return true;
        } else {
            String urlStr = call.request().url().toString();

            if (whiteUrlList.isEmpty()) {
                return false;
            } else {
                boolean ignoreFlag = false;

                for (String whiteUrl : whiteUrlList) {
                    if (StringsKt.contains(urlStr, whiteUrl, false)) {
                        ignoreFlag = true;
                        break;
                    }
                }

                if (ignoreFlag) {
                    HXMonitorLogger.i(TAG, "url ignore by whiteUrlList, url=" + urlStr + ", whiteUrlList="
                            + whiteUrlList);
                }

                return ignoreFlag;
            }
        }
    }


    public final List<ApiResponseStatus> getAllRspStatusList() {
        // Returns a new list, so later map changes do not alter it, but its ApiResponseStatus
        // objects are the live entries.
        return CollectionsKt.toList(this.apiResponseStatusMap.values());
    }

    public final List<String> getNoCacheUrls() {
        // LinkedHashMap keeps the map's iteration order, and only the keys are returned.
        Map<String, ApiResponseStatus> filteredMap = new LinkedHashMap<>();

        for (Map.Entry<String, ApiResponseStatus> entry : this.apiResponseStatusMap.entrySet()) {
            if (!entry.getValue().isHitCache()) {
                filteredMap.put(entry.getKey(), entry.getValue());
            }
        }

        return CollectionsKt.toList(filteredMap.keySet());
    }

    public final List<String> getNoGzipUrls() {
        Map<String, ApiResponseStatus> filteredMap = new LinkedHashMap<>();

        for (Map.Entry<String, ApiResponseStatus> entry : this.apiResponseStatusMap.entrySet()) {
            if (!entry.getValue().isGZip()) {
                filteredMap.put(entry.getKey(), entry.getValue());
            }
        }

        return CollectionsKt.toList(filteredMap.keySet());
    }

    public final List<String> getRspSizeOverLimitUrls() {
        Map<String, ApiResponseStatus> filteredMap = new LinkedHashMap<>();

        for (Map.Entry<String, ApiResponseStatus> entry : this.apiResponseStatusMap.entrySet()) {
            // A path qualifies once it has at least one oversized body.
            if (entry.getValue().getResponseSizeOverLimitCount() > 0) {
                filteredMap.put(entry.getKey(), entry.getValue());
            }
        }

        return CollectionsKt.toList(filteredMap.keySet());
    }

    public final void printAll() {
        for (Map.Entry<String, ApiResponseStatus> entry : this.apiResponseStatusMap.entrySet()) {
            String line = "url: " + entry.getKey() + ", responseStatus: " + entry.getValue();
            System.out.println(line);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // The log line is written even for null or skipped calls; a missing url prints as "null".
        StringBuilder stringBuilder = new StringBuilder().append("responseBodyEnd call=");
        HttpUrl url = null;
        if (call != null) {
            Request request = call.request();
            if (request != null) {
                url = request.url();
            }
        }
        HXMonitorLogger.i(TAG, stringBuilder.append(url).append(", byteCount=").append(byteCount).toString());
        // ignoreUrl returns true for a null call, so call.request() below never runs on null.
        if (!this.ignoreUrl(call)) {
            String urlString = call.request().url().toString();
            String path = this.getPath(urlString);
            ApiResponseStatus responseStatus = this.apiResponseStatusMap.get(path);
            // A body for a path with no entry is dropped, because entries are only created in
            // responseHeadersEnd.
            if (responseStatus != null) {
                // The lock makes the read-then-increment of the over-limit count atomic against
                // other callbacks on the same entry, and keeps the total update inside it too.
                synchronized (responseStatus) {
                    responseStatus.setResponseByteCount(byteCount);
                    if (byteCount > respSizeLimit) {
                        responseStatus.setResponseSizeOverLimitCount(responseStatus.getResponseSizeOverLimitCount() + 1);
                    }
                }
            }
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        HttpUrl url = null;
        StringBuilder stringBuilder = new StringBuilder().append("responseHeadersEnd, call=");
        if (call != null) {
            Request request = call.request();
            if (request != null) {
                url = request.url();
            }
        }
        HXMonitorLogger.i(TAG, stringBuilder.append(url).append(", response=").append(response).toString());
        // A null response records nothing, not even the request count.
        if (!this.ignoreUrl(call) && response != null) {
            String urlString = call.request().url().toString();
            String path = this.getPath(urlString);
            ApiResponseStatus responseStatus = this.apiResponseStatusMap.get(path);
            // The first response for a path creates its entry. Concurrent callers for the same
            // path share the single entry that ends up in the map.
            if (responseStatus == null) {
                ApiResponseStatus newStatus = new ApiResponseStatus(path);
                // putIfAbsent returns the entry another thread inserted first, or null when this
                // new entry went in.
                responseStatus = this.apiResponseStatusMap.putIfAbsent(path, newStatus);
                if (responseStatus == null) {
                    responseStatus = newStatus;
                }
            }

            synchronized (responseStatus) {
                // Incrementing under the entry's lock stops concurrent responses for one path from
                // losing counts.
                responseStatus.setRequestCount(responseStatus.getRequestCount() + 1);
            }
            boolean isGzip;
            String header = response.headers().get("Content-Encoding");
            if (header != null) {
                // Case-sensitive substring test: "gzip" and "x-gzip" match, "GZIP" does not. A
                // missing header counts as not gzip and clears the flag for good.
                isGzip = StringsKt.contains(header, "gzip", false);
            } else {
                isGzip = false;
            }
            responseStatus.setGZip(isGzip);
            String cacheControl = response.headers().get("Cache-Control");
            // 无 Cache-Control 或声明 no-cache 视为未启用缓存
            if (cacheControl == null || cacheControl.length() == 0
                    || StringsKt.contains(cacheControl, "no-cache", false)) {
                responseStatus.setHitCache(false);
            }

            // Stores the entry at its path again, re-adding it if the map no longer holds it.
            this.apiResponseStatusMap.put(path, responseStatus);
        }
    }

    public final void start() {
        // Sets this instance as the response listener on the shared hxEventListener of
        // HXMonitorOkHttpHooker.
        HXMonitorOkHttpHooker.hxEventListener.setOkHttpResponseListener(this);
    }

    public final void stop() {
        HXMonitorOkHttpHooker.hxEventListener.setOkHttpResponseListener(null);
        // Clearing drops every collected statistic, so read the getters before calling stop.
        this.apiResponseStatusMap.clear();
    }

    public HttpRespDetectionMonitor(boolean functionEnable, int defaultMapCapacity, long respSizeLimit,
                                     List<String> whiteUrlList) {
        this.functionEnable = functionEnable;
        this.defaultMapCapacity = defaultMapCapacity;
        this.respSizeLimit = respSizeLimit;
        this.whiteUrlList = whiteUrlList;
        // The map's initial capacity comes from the builder, 16 by default.
        this.apiResponseStatusMap = new ConcurrentHashMap<>(this.defaultMapCapacity);
    }

    // Kotlin 默认参数构造方法
    public HttpRespDetectionMonitor(boolean functionEnable, int defaultMapCapacity, long respSizeLimit,
                                    List whiteUrlList, int mask, DefaultConstructorMarker marker) {
        // Bits of mask pick defaults: bit 1 enables the monitor, bit 4 sets a 1024-byte limit, and
        // bit 8 gives an empty list. defaultMapCapacity is passed through as given.
        this((mask & 1) != 0 ? true : functionEnable, defaultMapCapacity, (mask & 4) != 0 ? 1024L : respSizeLimit,
                (mask & 8) != 0 ? CollectionsKt.emptyList() : whiteUrlList);
    }

    private HttpRespDetectionMonitor(HttpRespDetectionMonitor.Builder builder) {
        // Values are read from the builder once here, so changing the builder later does not
        // affect this monitor.
        this(builder.getFunctionEnable(), builder.getDefaultMapCapacity(), builder.getRespSizeLimit(),
                builder.getWhiteUrlList());
    }


    public static final class Companion {
        private Companion() {
        }

        public final HttpRespDetectionMonitor build(Function1<? super HttpRespDetectionMonitor.Builder, Unit> block) {
            HttpRespDetectionMonitor.Builder builder = new HttpRespDetectionMonitor.Builder();
            // The block configures the builder through its setters before build reads them, for
            // example setting setRespSizeLimit(2048) so only bodies over 2048 bytes count.
            block.invoke(builder);
            return builder.build();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Builder {
        /**
         * Defaults: enabled, capacity 16, a 1024-byte limit and no skipped URLs.
         */
        private boolean functionEnable = true;
        private int defaultMapCapacity = 16;
        private long respSizeLimit = 1024L;
        private List<String> whiteUrlList = CollectionsKt.emptyList();

        public final HttpRespDetectionMonitor build() {
            return new HttpRespDetectionMonitor(this);
        }

        public final int getDefaultMapCapacity() {
            return this.defaultMapCapacity;
        }

        public final boolean getFunctionEnable() {
            return this.functionEnable;
        }

        public final long getRespSizeLimit() {
            return this.respSizeLimit;
        }

        public final List<String> getWhiteUrlList() {
            return this.whiteUrlList;
        }

        public final void setDefaultMapCapacity(int defaultMapCapacity) {
            this.defaultMapCapacity = defaultMapCapacity;
        }

        public final void setFunctionEnable(boolean functionEnable) {
            this.functionEnable = functionEnable;
        }

        public final void setRespSizeLimit(long respSizeLimit) {
            this.respSizeLimit = respSizeLimit;
        }

        public final void setWhiteUrlList(List<String> whiteUrlList) {
            this.whiteUrlList = whiteUrlList;
        }

    }


    /**
     * The single Companion instance gives access to build.
     */
    public static final Companion Companion = new Companion(null);

}
