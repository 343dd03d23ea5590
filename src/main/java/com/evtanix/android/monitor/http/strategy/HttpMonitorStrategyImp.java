/*
 * Holds the settings an HTTP monitor reads through IHttpMonitorStrategy: an on/off switch, whether
 * failed and slow requests are tracked, the slow-request threshold, and the aggregator's time and
 * size thresholds. The constructor fills in defaults, and callers can then override single values
 * with the setters. The threshold setters return this so calls can be chained; the boolean setters
 * return nothing.
 */
package com.evtanix.android.monitor.http.strategy;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HttpMonitorStrategyImp implements IHttpMonitorStrategy {

    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    private static final int SLOW_REQUEST_THRESHOLD = 3000;
    /**
     * 10 * 60 * 1000 evaluates to 600000, the value aggregatorTimeThreshold returns until
     * setAggregatorInterval replaces it.
     */
    public static final int DEFAULT_AGGREGATOR_INTERVAL = 10 * 60 * 1000;
    public static final int DEFAULT_AGGREGATOR_SIZE = 500;

    private boolean failRequest;
    private int slowRequestThreshold;
    private boolean slowRequest;

    private int aggregatorInterval;
    private int aggregatorThreshold;

    private boolean openHttpMonitor;
    public HttpMonitorStrategyImp() {
        this(false);
    }

    /**
     * Only the switch comes from the caller; slow and failed request tracking both start on, the
     * threshold at 3000, the interval at 600000 and the size at 500.
     */
    public HttpMonitorStrategyImp(boolean open) {
        openHttpMonitor = open;
        slowRequestThreshold = SLOW_REQUEST_THRESHOLD;
        aggregatorInterval = DEFAULT_AGGREGATOR_INTERVAL;
        aggregatorThreshold = DEFAULT_AGGREGATOR_SIZE;
        slowRequest = true;
        failRequest = true;
    }

    @Override
    public void changeSwitch(boolean open) {
        openHttpMonitor = open;
    }


    @Override
    public boolean isMonitorFailRequest() {
        return failRequest;
    }

    @Override
    public boolean isMonitorSlowRequest() {
        return slowRequest;
    }

    @Override
    public boolean isOpen() {
        return openHttpMonitor;
    }

    @Override
    public int slowRequestThreshold() {
        return slowRequestThreshold;
    }

    /**
     * Returns this so thresholds can be chained, e.g. new
     * HttpMonitorStrategyImp(true).setSlowRequestThreshold(5000).setAggregatorThreshold(100).
     */
    public final HttpMonitorStrategyImp setSlowRequestThreshold(int slowRequestThreshold) {
        this.slowRequestThreshold = slowRequestThreshold;
        return this;
    }

    @Override
    public int monitorInterval() {
        // No field backs this value; it comes from the interface's DefaultImpls helper, called
        // with this instance.
        return IHttpMonitorStrategy.DefaultImpls.monitorInterval(this);
    }

    @Override
    public int aggregatorTimeThreshold() {
        return aggregatorInterval;
    }

    public final HttpMonitorStrategyImp setAggregatorInterval(int aggregatorInterval) {
        this.aggregatorInterval = aggregatorInterval;
        return this;
    }

    @Override
    public int aggregatorSizeThreshold() {
        return aggregatorThreshold;
    }

    public final HttpMonitorStrategyImp setAggregatorThreshold(int aggregatorThreshold) {
        this.aggregatorThreshold = aggregatorThreshold;
        return this;
    }

    public final void setSlowRequest(boolean slowRequest) {
        this.slowRequest = slowRequest;
    }

    public final void setFailRequest(boolean failRequest) {
        this.failRequest = failRequest;
    }

    public final boolean getSlowRequest() {
        return slowRequest;
    }

    public final boolean getFailRequest() {
        return failRequest;
    }

    public final boolean getOpenHttpMonitor() {
        return openHttpMonitor;
    }

    /**
     * Writes the same field as changeSwitch, so either call turns monitoring on or off.
     */
    public final void setOpenHttpMonitor(boolean value) {
        this.openHttpMonitor = value;
    }
}
