/*
 * Receives block reports from the block monitor plugin. It writes the page and its block cost
 * twice: as a warning under the "HXBlockMonitor" tag and as an entry in the saved log.
 */
package com.evtanix.yuqing.utils.monitor;

import com.evtanix.android.monitor.block.api.BlockInfo;
import com.evtanix.android.monitor.block.api.IBlockCallback;
import com.evtanix.yuqing.log.RouterLogger;

import kotlin.jvm.internal.Intrinsics;

public final class BlockCallbackLogger implements IBlockCallback {
    BlockCallbackLogger() {
    }

    @Override
    public void onBlockCanaryCallback(BlockInfo blockInfo) {
        Intrinsics.checkNotNullParameter(blockInfo, "blockInfo");
        RouterLogger.getInstance().warn("HXBlockMonitor", "onCatchBlock: " + blockInfo.getPage() + " cost " + blockInfo.getBlockCost());
        RouterLogger.getInstance().saveLog("onCatchBlock: " + blockInfo.getPage() + " cost " + blockInfo.getBlockCost());
    }
}
