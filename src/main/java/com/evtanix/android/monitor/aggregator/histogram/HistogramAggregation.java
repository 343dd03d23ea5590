/*
 * Feeds integer samples into a HISTOGRAM_TYPE AggregationParam and counts them since the last
 * poll; add, getCount and poll all lock the instance. The factory supplies the extra map and the
 * bucket bounds through setExtObj and setBucket after construction. poll returns a copy and resets
 * the live param for the next period.
 */
package com.evtanix.android.monitor.aggregator.histogram;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.aggregator.AggregationType;
import com.evtanix.android.monitor.aggregator.IDataAggregator;

import java.util.Map;

/**
 * 直方图聚合计算
 */
public class HistogramAggregation implements IDataAggregator {
    /**
     * Protected so MaxHistogramAggregation can add its maximum straight into it at poll time.
     */
    protected AggregationParam histogramAggregationParam;
    private int count;

    public HistogramAggregation(String name) {
        histogramAggregationParam = new AggregationParam(AggregationType.HISTOGRAM_TYPE);
        histogramAggregationParam.setName(name);
    }

    @Override
    public synchronized void add(int data) {
        if (histogramAggregationParam != null) {
            histogramAggregationParam.add(data);
            ++count;
        }
    }

    @Override
    public int getCount() {
        synchronized (this) {
            return count;
        }
    }

    @Override
    public synchronized AggregationParam poll() {
        if (histogramAggregationParam == null) {
            return null;
        }
        AggregationParam result = histogramAggregationParam.copy();
        histogramAggregationParam.reset();
        count = 0;
        return result;
    }

    /**
     * Hands the bucket bounds to the param's init; unlike add, it takes no lock.
     */
    public void setBucket(int[] bucket) {
        if (histogramAggregationParam != null) {
            histogramAggregationParam.init(bucket);
        }
    }

    public void setExtObj(Map<String, String> extObj) {
        if (histogramAggregationParam != null) {
            histogramAggregationParam.setExtObj(extObj);
        }
    }

}
