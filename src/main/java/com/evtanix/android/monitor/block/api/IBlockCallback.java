package com.evtanix.android.monitor.block.api;

/**
 * @desc:卡顿回调
 */
public interface IBlockCallback {

    /**
     * 卡顿回调
     */
    void onBlockCanaryCallback(BlockInfo info);
}
