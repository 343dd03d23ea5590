/*
 * Shared constants for block monitoring: the log tag, a stack size limit, a cost interval limit,
 * the separator between stack lines, and the name of the start-count aggregation.
 */
package com.evtanix.android.monitor.block.common;

/**
 * @desc:卡顿常量配置
 */
public final class BlockConstantsKt {

    public static final String TAG = "Monitor.Block";

    public static final int STACK_SIZE_LIMIT = 20000;

    public static final int MAX_BLOCK_COST_INTERVAL = 10000;

    public static final String STACK_SEPARATOR = "\n\t";

    //apm_client_block_start_count
    public static final String APM_CLIENT_BLOCK_START_COUNT = "apm_client_block_start_count";
}
