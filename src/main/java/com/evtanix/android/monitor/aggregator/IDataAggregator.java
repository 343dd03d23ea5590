package com.evtanix.android.monitor.aggregator;

/**
 * Collects values of one metric; poll() hands over the window and starts a new one.
 */
public interface IDataAggregator {

    void add(int data);

    AggregationParam poll();

    int getCount();
}
