/*
 * Placeholder aggregator that discards every sample, reports a count of 0 and polls null, so
 * GroupDataAggregator.poll always skips it.
 */
package com.evtanix.android.monitor.aggregator.gauge;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.aggregator.IDataAggregator;

public class GaugeAggregation implements IDataAggregator {

    public void add(int data) {

    }

    public int getCount() {
        return 0;
    }

    public AggregationParam poll() {
        return null;
    }
}
