/*
 * Holds bucket boundaries for two timing histograms: whole-page load cost and per-part request
 * timings. The Companion exposes both static arrays. Each instance has its own load-cost
 * boundaries, which start as the shared default array and can be replaced through the setter.
 */
package com.evtanix.android.monitor.web;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Web 配置
 */
public class HXWebMonitorConfig {

    public static final Companion Companion = new Companion(null);

    // 页面从开始加载到加载完成时间的直方图统计
    private static final int WEB_LOAD_COST_HISTOGRAM[] = {300, 600, 1000, 1500, 2000, 3000};
    // 页面各部分请求时间的直方图统计
    public static final int WEB_PAGE_REQUEST_TIMINGS_HISTOGRAM[] = {10, 20, 50, 100, 200, 400, 800, 1000, 1100, 1200, 1300, 1400, 1500, 1600, 1800, 2000, 2500, 3000, 4000, 5000, 6000, 8000, 12000, 20000, 30000};

    public static final class Companion {
        private Companion() {
        }

        public final int[] getWEB_LOAD_COST_HISTOGRAM() {
            // The getters return the static arrays themselves, not copies, so writing into their
            // elements changes the values every caller sees.
            return HXWebMonitorConfig.WEB_LOAD_COST_HISTOGRAM;
        }

        public final int[] getWEB_PAGE_REQUEST_TIMINGS_HISTOGRAM() {
            return HXWebMonitorConfig.WEB_PAGE_REQUEST_TIMINGS_HISTOGRAM;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * This field starts as the same array object as the static default, so changing its elements
     * before replacing it also alters the default for other instances.
     */
    private int[] webLoadCostHistogram = WEB_LOAD_COST_HISTOGRAM;

    public final int[] getWebLoadCostHistogram() {
        return this.webLoadCostHistogram;
    }

    public final void setWebLoadCostHistogram(int[] webLoadCostHistogram) {
        // A null argument is rejected with an exception, so the field is never null.
        Intrinsics.checkNotNullParameter(webLoadCostHistogram, "<set-?>");
        this.webLoadCostHistogram = webLoadCostHistogram;
    }
}
