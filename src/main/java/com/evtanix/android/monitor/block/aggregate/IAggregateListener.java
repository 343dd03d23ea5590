/*
 * Receives a finished BlockInfo once block data has been aggregated; BlockMonitor implements it.
 */
package com.evtanix.android.monitor.block.aggregate;

import com.evtanix.android.monitor.block.api.BlockInfo;

public interface IAggregateListener {

    void onAggregateCallback(BlockInfo info);
}
