/*
 * No-op monitor returned when a metric cannot be created or found. Setters return this so call
 * chains still work, and record and push only log the name.
 */
package com.evtanix.android.monitor.customize.monitor.data;

import androidx.annotation.NonNull;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

public final class NullDataMonitorImp implements IDataPushMonitor {

    @NonNull
    private final String name;

    public NullDataMonitorImp(@NonNull String name) {
        this.name = name;
    }

    @Override
    public IDataMonitor setDimension1(String dimension) {
        return this;
    }

    @Override
    public IDataMonitor setDimension2(String dimension) {
        return this;
    }

    @Override
    public IDataMonitor setDimension3(String dimension) {
        return this;
    }

    @Override
    public IDataMonitor setDimension4(String dimension) {
        return this;
    }

    /**
     * The value is discarded and reaches no aggregator or listener.
     */
    @Override
    public void record(int num) {
        HXMonitorLogger.w("Monitor.Event", name + " eventId has not created!!");
    }

    @Override
    public void push() {
        HXMonitorLogger.d("Monitor.Event", name + " eventId has not created!!");
    }
}
