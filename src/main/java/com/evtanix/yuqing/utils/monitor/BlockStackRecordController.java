/*
 * Tells the block monitor plugin not to record stacks, since isRecordStack returns false on every
 * call.
 */
package com.evtanix.yuqing.utils.monitor;

import com.evtanix.android.monitor.block.api.IStackRecordController;

public final class BlockStackRecordController implements IStackRecordController {
    BlockStackRecordController() {
    }

    @Override
    public boolean isRecordStack() {
        return false;
    }
}
