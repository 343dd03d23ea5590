/*
 * Plain strategy holding a switch plus collection interval, aggregation interval and batch size,
 * each clamped to a minimum when read. Setters chain and store raw values unchecked. The getters
 * raise any value below its floor and write the raised value back.
 */
package com.evtanix.android.monitor.performance;

import com.evtanix.android.monitor.strategy.IMonitorStrategy;

/**
 * 默认每 10s 读取一次，10 分钟上传一次。
 */
public class DefaultPerformanceConfig implements IMonitorStrategy {
    /**
     * default 10s
     */
    public static final int DEFAULT_MONITOR_INTERVAL = 10 * 1000;
    /**
     * default 10 min
     */
    public static final int DEFAULT_AGGREGATOR_INTERVAL = 60 * DEFAULT_MONITOR_INTERVAL;
    public static final int DEFAULT_AGGREGATOR_SIZE = 100;

    /**
     * Floors are 5 s for collection, 1 min for aggregation and 100 samples for size. The size
     * floor equals the default size.
     */
    private static final int MIN_MONITOR_INTERVAL = 5 * 1000;
    public static final int MIN_AGGREGATOR_INTERVAL = 1 * 60 * 1000;
    public static final int MIN_AGGREGATOR_SIZE = 100;

    private int gatherInterval = DEFAULT_MONITOR_INTERVAL;
    private int aggregatorInterval = DEFAULT_AGGREGATOR_INTERVAL;
    private int aggregatorThreshold = DEFAULT_AGGREGATOR_SIZE;
    private boolean isOpen;

    public DefaultPerformanceConfig(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public int aggregatorSizeThreshold() {
        // Any size below 100 reads as 100.
        if (aggregatorThreshold < MIN_AGGREGATOR_SIZE) {
            aggregatorThreshold = MIN_AGGREGATOR_SIZE;
        }
        return aggregatorThreshold;
    }

    @Override
    public int aggregatorTimeThreshold() {
        // Example: a parsed interval of 0 becomes 60000 ms. The default is 60 × 10000 = 600000 ms.
        if (aggregatorInterval < MIN_AGGREGATOR_INTERVAL) {
            aggregatorInterval = MIN_AGGREGATOR_INTERVAL;
        }
        return aggregatorInterval;
    }

    @Override
    public void changeSwitch(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public int monitorInterval() {
        // Example: setGatherInterval(2000) stores 2000, then this returns 5000 and keeps 5000.
        // Zero or negative values are raised the same way.
        if (gatherInterval < MIN_MONITOR_INTERVAL) {
            gatherInterval = MIN_MONITOR_INTERVAL;
        }
        return gatherInterval;
    }

    public DefaultPerformanceConfig setAggregatorInterval(int aggregatorInterval) {
        this.aggregatorInterval = aggregatorInterval;
        return this;
    }

    public DefaultPerformanceConfig setAggregatorThreshold(int aggregatorThreshold) {
        this.aggregatorThreshold = aggregatorThreshold;
        return this;
    }

    public DefaultPerformanceConfig setGatherInterval(int gatherInterval) {
        this.gatherInterval = gatherInterval;
        return this;
    }
}
