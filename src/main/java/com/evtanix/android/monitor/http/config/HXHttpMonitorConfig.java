/*
 * Holds HTTP monitoring settings: a flag for ignoring strategy matching, plus ascending bucket
 * boundaries for two timing histograms. Request-timing buckets can be replaced per instance.
 * Cached-connection buckets are fixed once the instance is constructed. The companion exposes both
 * default arrays.
 */
package com.evtanix.android.monitor.http.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 网络采集配置
 *    1.策略匹配采集机制
 *    2.采集数值：直方图配置
 */
public class HXHttpMonitorConfig {
    public static final Companion Companion = new Companion(null);
    /**
     * Default request-timing bucket bounds; each instance starts by referencing this same array,
     * so writing into an instance's array alters the default seen by every other instance and by
     * the companion getter.
     */
    private static final int[] HTTP_REQUEST_TIMINGS_HISTOGRAM = {300, 600, 1000, 1500, 2200, 3000, 6000};
    /**
     * Finer and wider default bounds for cached-connection timing, running from 10 up to 8000 in
     * 14 steps.
     */
    private static final int[] HTTP_CACHE_CONNECT_TIMINGS_HISTOGRAM = {10, 50, 100, 200, 400, 800, 1000, 1500, 2000, 3000, 4000, 5000, 6000, 8000};
    private boolean ignoreStrategy;
    private int[] httpRequestTimingsHistogram;

    /**
     * Final and without a setter, so unlike the request buckets it cannot be swapped after
     * construction.
     */
    private final int[] httpCacheConnectTimingsHistogram;

    public static final class Companion {
        private Companion() {
        }

        public final int[] getHTTP_REQUEST_TIMINGS_HISTOGRAM() {
            return HTTP_REQUEST_TIMINGS_HISTOGRAM;
        }

        public final int[] getHTTP_CACHE_CONNECT_TIMINGS_HISTOGRAM() {
            return HTTP_CACHE_CONNECT_TIMINGS_HISTOGRAM;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public HXHttpMonitorConfig(boolean ignoreStrategy) {
        this.ignoreStrategy = ignoreStrategy;
        this.httpRequestTimingsHistogram = HTTP_REQUEST_TIMINGS_HISTOGRAM;
        this.httpCacheConnectTimingsHistogram = HTTP_CACHE_CONNECT_TIMINGS_HISTOGRAM;
    }

    public final int[] getHttpCacheConnectTimingsHistogram() {
        return this.httpCacheConnectTimingsHistogram;
    }

    public final int[] getHttpRequestTimingsHistogram() {
        return this.httpRequestTimingsHistogram;
    }

    public final void setHttpRequestTimingsHistogram(int[] httpRequestTimingsHistogram) {
        // Passing null throws at once, so the request histogram getter never returns null.
        Intrinsics.checkNotNullParameter(httpRequestTimingsHistogram, "<set-?>");
        this.httpRequestTimingsHistogram = httpRequestTimingsHistogram;
    }

    public final boolean getIgnoreStrategy() {
        return this.ignoreStrategy;
    }

    public final void setIgnoreStrategy(boolean ignoreStrategy) {
        this.ignoreStrategy = ignoreStrategy;
    }

    /**
     * When bit 1 of mask is set, the given ignoreStrategy is discarded and false is used instead;
     * the marker argument is not read.
     */
    public HXHttpMonitorConfig(boolean ignoreStrategy, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : ignoreStrategy);
    }

    public HXHttpMonitorConfig() {
        // Passes mask 1, so a config built without arguments does not ignore strategy matching.
        this(false, 1, (DefaultConstructorMarker) null);
    }
}
