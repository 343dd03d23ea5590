package com.evtanix.android.monitor.strategy;

/**
 * A module's monitoring strategy: its switch, aggregation thresholds and gather interval.
 */
public interface IMonitorStrategy {

    boolean isOpen();

    void changeSwitch(boolean isOpen);

    int aggregatorSizeThreshold();

    int aggregatorTimeThreshold();

    int monitorInterval();
}
