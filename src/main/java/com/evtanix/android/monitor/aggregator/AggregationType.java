/*
 * Integer codes for the aggregation kinds, paired with an IntDef so lint accepts only these three
 * values where an int is annotated with Type.
 */
package com.evtanix.android.monitor.aggregator;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 聚合计算类型
 */
public final class AggregationType {
    /**
     * Count 聚合计算类型
     */
    public static final int COUNT_TYPE = 0;
    /**
     * Histogram 聚合计算类型
     */
    public static final int HISTOGRAM_TYPE = 1;
    /**
     * Gauge 聚合计算类型，暂时没有支持
     */
    public static final int GAUGE_TYPE = 2;

    /**
     * Source retention means the check exists only at compile time and is gone at runtime.
     */
    @IntDef({COUNT_TYPE, HISTOGRAM_TYPE, GAUGE_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
