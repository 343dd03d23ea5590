/*
 * Integer values that a switch state takes: 1 open, 0 closed.
 */
package com.evtanix.android.monitor.strategy.config;

/**
 * 开关状态常量
 * <p>
 */
public final class SwitchStatus {

    private SwitchStatus() {
    }

    public static final int OPEN = 1;
    public static final int CLOSE = 0;
}
