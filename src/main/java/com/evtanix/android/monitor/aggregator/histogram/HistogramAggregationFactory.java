/*
 * Builder that checks for a non-empty bucket and a name, then makes either a max-only or a plain
 * histogram aggregator and applies the stored extra map and bucket to it. Its fields persist
 * between create calls, so a value left from an earlier build is reused unless the caller sets it
 * again.
 */
package com.evtanix.android.monitor.aggregator.histogram;

import java.util.Map;

/**
 * 直方图聚合计算工厂
 */
public class HistogramAggregationFactory {
    public static final int MAX_HISTOGRAM = 0;      // 最大值
    public static final int DEFAULT_HISTOGRAM = 1;  // 默认
    private int[] bucket;
    private Map<String, String> extObj;
    private String name;

    public HistogramAggregation create(int histogramType) {
        if (bucket == null || bucket.length == 0) {
            throw new IllegalArgumentException("bucket == null || bucket.length == 0");
        }
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }
        HistogramAggregation aggregation;
        // Only MAX_HISTOGRAM selects the max variant; any other value, such as DEFAULT_HISTOGRAM
        // or 7, gives a plain HistogramAggregation.
        if (histogramType == MAX_HISTOGRAM) {
            aggregation = new MaxHistogramAggregation(name);
        } else {
            aggregation = new HistogramAggregation(name);
        }
        aggregation.setExtObj(extObj);
        aggregation.setBucket(bucket);
        return aggregation;
    }

    public HistogramAggregationFactory setBucket(int[] bucket) {
        this.bucket = bucket;
        return this;
    }

    public HistogramAggregationFactory setExtObj(Map<String, String> extObj) {
        this.extObj = extObj;
        return this;
    }

    public HistogramAggregationFactory setName(String name) {
        this.name = name;
        return this;
    }
}
