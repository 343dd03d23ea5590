/*
 * Records only the largest sample since the last poll, starting from 0. At poll time it adds that
 * maximum once to the inherited param and returns the parent's snapshot. It keeps its own count,
 * separate from the parent's private one. poll returns null when no sample exceeded 0, for example
 * after only -5 and 0.
 */
package com.evtanix.android.monitor.aggregator.histogram;

import com.evtanix.android.monitor.aggregator.AggregationParam;

/**
 * 历史最大值
 */
public class MaxHistogramAggregation extends HistogramAggregation {
    private int maxValue = 0;
    private int count = 0;

    public MaxHistogramAggregation(String name) {
        super(name);
    }

    @Override
    public synchronized void add(int data) {
        if (data > maxValue) {
            maxValue = data;
        }
        ++count;
    }

    @Override
    public synchronized int getCount() {
        return count;
    }

    @Override
    public synchronized AggregationParam poll() {
        if (histogramAggregationParam == null || maxValue == 0) {
            return null;
        }
        histogramAggregationParam.add(maxValue);
        maxValue = 0;
        count = 0;
        return super.poll();
    }
}
