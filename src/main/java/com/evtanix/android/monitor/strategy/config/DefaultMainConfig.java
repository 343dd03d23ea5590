/*
 * Strategy whose only real state is an on/off flag that can be flipped at runtime; its aggregation
 * and interval thresholds are all 0.
 */
package com.evtanix.android.monitor.strategy.config;

import com.evtanix.android.monitor.strategy.IMonitorStrategy;

/**
 * No remote strategy values are parsed here, so callers get zeros for every threshold.
 */
public class DefaultMainConfig implements IMonitorStrategy {
    private boolean isOpen;

    public DefaultMainConfig(boolean isOpen) {
        this.isOpen = isOpen;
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
    public int aggregatorSizeThreshold() {
        return 0;
    }

    @Override
    public int aggregatorTimeThreshold() {
        return 0;
    }

    @Override
    public int monitorInterval() {
        return 0;
    }
}
