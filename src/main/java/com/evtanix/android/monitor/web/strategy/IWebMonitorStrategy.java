/*
 * Extends the base monitor strategy with web-specific switches, the JS jam probe settings, and the
 * detection delay, slow-load and white-screen thresholds.
 */
package com.evtanix.android.monitor.web.strategy;

import com.evtanix.android.monitor.strategy.IMonitorStrategy;

public interface IWebMonitorStrategy extends IMonitorStrategy{

    public boolean isMonitorPerformance();

    public boolean isMonitorAbnormal();

    public boolean isJamMonitor();

    public int getDetectDelayTime();

    public int getPantIntervalTime();

    public int getJamCount();

    public int getSlowLoadThreshold();

    public double getWhiteScreenThreshold();
}
