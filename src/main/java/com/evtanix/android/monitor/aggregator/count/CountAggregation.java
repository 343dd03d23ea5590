/*
 * Counts integer samples into a COUNT_TYPE AggregationParam that carries a name and an extra map,
 * and tracks how many samples arrived since the last poll. All three methods lock the instance, so
 * no add can run between poll's snapshot and its reset.
 */
package com.evtanix.android.monitor.aggregator.count;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.aggregator.AggregationType;
import com.evtanix.android.monitor.aggregator.IDataAggregator;

import java.util.Map;

public class CountAggregation implements IDataAggregator {

    private AggregationParam countAggregationParam = new AggregationParam(AggregationType.COUNT_TYPE);
    private int count;

    public CountAggregation(String name, Map<String, String> extObj) {
        countAggregationParam.setName(name);
        countAggregationParam.setExtObj(extObj);
    }

    public synchronized void add(int data) {
        if (countAggregationParam == null) {
            return;
        }
        ++count;
        countAggregationParam.add(data);
    }

    public synchronized int getCount() {
        return count;
    }

    /**
     * Returns a copy, then resets the live param and the counter to start the next period.
     */
    public synchronized AggregationParam poll() {
        if (countAggregationParam == null) {
            return null;
        }
        AggregationParam result = countAggregationParam.copy();
        countAggregationParam.reset();
        count = 0;
        return result;
    }
}
