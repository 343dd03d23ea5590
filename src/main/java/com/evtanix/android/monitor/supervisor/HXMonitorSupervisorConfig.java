/*
 * Flush limits for the supervisor plugin, by default 600000 ms between uploads and a cache size of
 * 100. The setters return this for chaining and accept any value unchecked.
 */
package com.evtanix.android.monitor.supervisor;

public class HXMonitorSupervisorConfig {

    private static final int MAX_AGGREGATOR_INTERVAL = 600 * 1000;
    private static final int MAX_AGGREGATOR_CACHE_SIZE = 100;

    private int maxAggregationInterval = MAX_AGGREGATOR_INTERVAL;
    private int maxAggregatorCacheSize = MAX_AGGREGATOR_CACHE_SIZE;

    public int getMaxAggregationInterval() {
        return maxAggregationInterval;
    }

    public int getMaxAggregatorCacheSize() {
        return maxAggregatorCacheSize;
    }

    public HXMonitorSupervisorConfig setMaxAggregationInterval(int maxAggregationInterval) {
        this.maxAggregationInterval = maxAggregationInterval;
        return this;
    }

    public HXMonitorSupervisorConfig setMaxAggregatorCacheSize(int maxAggregatorCacheSize) {
        this.maxAggregatorCacheSize = maxAggregatorCacheSize;
        return this;
    }
}
