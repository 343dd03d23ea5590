/*
 * Settings a block monitor reads on top of the general monitor strategy: stack sampling, block
 * threshold, report spacing and count limit, and stack sample interval.
 */
package com.evtanix.android.monitor.block.strategy;

import com.evtanix.android.monitor.strategy.IMonitorStrategy;

/**
 *
 * BlockMonitor策略
 */
public interface IBlockMonitorStrategy extends IMonitorStrategy
{
    boolean isRecordStack();

    long getBlockThreshold();

    long getDetectInterval();

    int getDetectCount();

    boolean isOverBlockSize();

    long getStackInterval();
}
