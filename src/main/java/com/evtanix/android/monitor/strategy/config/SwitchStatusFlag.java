/*
 * Single-bit flags, one per monitoring module, each a distinct power of two so several can be
 * OR'ed into one mask and tested with AND.
 */
package com.evtanix.android.monitor.strategy.config;

/**
 * APM 模块的开关标志位
 */
public final class SwitchStatusFlag {

    private SwitchStatusFlag() {
    }

    public static final int PERFORMANCE_SWITCH = 0x1;

    public static final int LAUNCH_MONITOR_SWITCH = 0x02;

    public static final int CRASH_MONITOR_SWITCH = 0x04;

    public static final int BLOCK_MONITOR_SWITCH = 0x08;

    public static final int WEB_MONITOR_SWITCH = 0x10;

    public static final int HTTP_MONITOR_SWITCH = 0x20;
}
