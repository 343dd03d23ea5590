/*
 * One-shot recorder that collects up to four dimension values and then records a value into the
 * shared DataAggregator under a key built from them. It also reports the amount to the module
 * listener. The dimension names come from the builder and are paired with the values in order.
 */
package com.evtanix.android.monitor.customize.monitor.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.monitor.customize.aggregate.DataAggregator;

import java.util.HashMap;

public final class DataMonitorRecorder implements IDataMonitor {
    @NonNull
    private final DataAggregator aggregator;
    @NonNull
    private final String[] dimensions;
    @Nullable
    private final int[] buckets;
    @Nullable
    private final OnRecordListener recordListener;

    @Nullable
    private String dimension1;
    @Nullable
    private String dimension2;
    @Nullable
    private String dimension3;
    @Nullable
    private String dimension4;

    public DataMonitorRecorder(@NonNull DataAggregator aggregator, @NonNull String[] dimensions, @Nullable int[] buckets, @Nullable OnRecordListener recordListener) {
        this.aggregator = aggregator;
        this.dimensions = dimensions;
        this.buckets = buckets;
        this.recordListener = recordListener;
        // Dimensions start empty so unset ones still form a stable key and map entry.
        dimension1 = "";
        dimension2 = "";
        dimension3 = "";
        dimension4 = "";
    }

    /**
     * Needs at least four dimension names, or an index exception is thrown; duplicate names
     * overwrite, keeping the later value.
     */
    private HashMap<String, String> dimensionHashMap() {
        HashMap<String, String> dimensionHashMap = new HashMap<>();
        dimensionHashMap.put(dimensions[0], dimension1);
        dimensionHashMap.put(dimensions[1], dimension2);
        dimensionHashMap.put(dimensions[2], dimension3);
        dimensionHashMap.put(dimensions[3], dimension4);
        return dimensionHashMap;
    }

    /**
     * Example: dimensions "cn" and "wifi" with the rest unset give the key "cn,wifi,,".
     */
    private String metric() {
        return dimension1 + "," + dimension2 + "," + dimension3 + "," + dimension4;
    }


    @Override
    public IDataMonitor setDimension1(String dimension) {
        // A null argument leaves the previous value in place rather than clearing it.
        if (dimension != null) {
            dimension1 = dimension;
        }
        return this;
    }

    @Override
    public IDataMonitor setDimension2(String dimension) {
        if (dimension != null) {
            dimension2 = dimension;
        }
        return this;
    }

    @Override
    public IDataMonitor setDimension3(String dimension) {
        if (dimension != null) {
            dimension3 = dimension;
        }
        return this;
    }

    @Override
    public IDataMonitor setDimension4(String dimension) {
        if (dimension != null) {
            dimension4 = dimension;
        }
        return this;
    }

    @Override
    public void record(int value) {
        // The aggregator is updated before the listener is told, so a push triggered by this
        // record already includes the value.
        this.aggregator.onRecord(metric(), dimensionHashMap(), value);
        if (recordListener != null) {
            // 直方图聚合每次只计一条，计数聚合按数值累加
            recordListener.onRecord(buckets == null ? value : 1);
        }
    }
}
