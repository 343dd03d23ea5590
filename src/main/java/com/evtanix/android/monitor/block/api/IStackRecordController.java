/*
 * Lets the host switch on stack recording; BlockMonitor records stacks if this or its strategy
 * returns true.
 */
package com.evtanix.android.monitor.block.api;

/**
 * 栈记录控制
 */
public interface IStackRecordController {
    boolean isRecordStack();
}
