/*
 * Callback told the wall-clock start and end of a blocked message.
 */
package com.evtanix.android.monitor.block.monitor.looper;

/**
 *
 * 卡顿监听
 */
public interface ILooperBlockListener
{

    void onBlock(long startTimestamp, long endTimestamp);

}
