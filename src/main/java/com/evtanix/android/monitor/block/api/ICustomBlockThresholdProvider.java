/*
 * Supplies a custom block threshold, handed to LooperMonitor and each aggregation task.
 */
package com.evtanix.android.monitor.block.api;

/**
 * @desc:自定义卡顿阈值
 */
public interface ICustomBlockThresholdProvider {

    Long provideBlockThreshold();
}
