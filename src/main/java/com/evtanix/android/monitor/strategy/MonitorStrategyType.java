/*
 * Int constants for the two strategy kinds, timed and single-run; the SOURCE-retained IntDef lets
 * lint flag other ints where MonitorConfigType is required.
 */
package com.evtanix.android.monitor.strategy;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MonitorStrategyType {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TIMING, THREAD})
    public @interface MonitorConfigType {

    }

    /**
     * 定时监控
     */
    public static final int TIMING = 1;

    /**
     * 单次监控
     */
    public static final int THREAD = 2;

    private MonitorStrategyType() {
    }
}
