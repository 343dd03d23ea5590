/*
 * Base for online strategies that report zero for the monitor interval and both aggregator
 * thresholds and ignore switch changes, leaving isOpen to subclasses.
 */
package com.evtanix.android.monitor.online.strategy;

import com.evtanix.android.monitor.strategy.IMonitorStrategy;

public abstract class AbstractOnlineMonitorStrategy implements IMonitorStrategy {

    @Override
    public int monitorInterval() {
        return 0;
    }

    @Override
    public int aggregatorSizeThreshold() {
        return 0;
    }

    @Override
    public int aggregatorTimeThreshold() {
        return 0;
    }

    @Override
    public void changeSwitch(boolean isOpen) {
    }
}
