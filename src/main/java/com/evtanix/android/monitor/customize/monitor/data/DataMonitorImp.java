/*
 * Push-capable monitor for one metric that owns its DataAggregator and hands out a fresh
 * DataMonitorRecorder for every setDimension or record call. Because each chain gets its own
 * recorder, dimension values set by one caller never leak into another's. All recorders share the
 * aggregator and the record listener.
 */
package com.evtanix.android.monitor.customize.monitor.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.monitor.customize.aggregate.DataAggregator;

public final class DataMonitorImp implements IDataPushMonitor {

    @NonNull
    private final DataAggregator aggregator;
    @NonNull
    private final String[] dimensions;
    @Nullable
    private final int[] buckets;
    @Nullable
    private final OnRecordListener recordListener;

    public DataMonitorImp(@NonNull String module, @NonNull String name, @NonNull String[] dimensions, @Nullable int[] buckets, @Nullable OnRecordListener recordListener) {
        this.dimensions = dimensions;
        this.buckets = buckets;
        this.recordListener = recordListener;
        this.aggregator = new DataAggregator(buckets, module, name);
    }

    @Override
    public IDataMonitor setDimension1(String dimension) {
        return newMonitorRecorder().setDimension1(dimension);
    }

    @Override
    public IDataMonitor setDimension2(String dimension) {
        return newMonitorRecorder().setDimension2(dimension);
    }

    @Override
    public IDataMonitor setDimension3(String dimension) {
        return newMonitorRecorder().setDimension3(dimension);
    }

    @Override
    public IDataMonitor setDimension4(String dimension) {
        return newMonitorRecorder().setDimension4(dimension);
    }

    /**
     * Recording without setting any dimension records under the key of four empty values, ",,,".
     */
    @Override
    public synchronized void record(int num) {
        newMonitorRecorder().record(num);
    }

    @Override
    public void push() {
        aggregator.push();
    }

    /**
     * Each recorder starts with all four dimensions empty and shares this monitor's aggregator,
     * dimension names, buckets and listener.
     */
    private DataMonitorRecorder newMonitorRecorder() {
        return new DataMonitorRecorder(aggregator, dimensions, buckets, recordListener);
    }
}
