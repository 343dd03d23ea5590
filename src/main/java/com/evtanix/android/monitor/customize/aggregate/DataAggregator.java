/*
 * Aggregates values for one named metric of a module, keeping one aggregator per dimension key in
 * a concurrent map. onRecord creates a histogram aggregator when buckets are given and a count
 * aggregator otherwise. push later polls each non-empty aggregator, renames the result with the
 * module and sends it to the mapped upload service.
 */
package com.evtanix.android.monitor.customize.aggregate;

import androidx.annotation.NonNull;

import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.aggregator.IDataAggregator;
import com.evtanix.android.monitor.aggregator.count.CountAggregation;
import com.evtanix.android.monitor.aggregator.count.CountAggregationFactory;
import com.evtanix.android.monitor.aggregator.histogram.HistogramAggregation;
import com.evtanix.android.monitor.aggregator.histogram.HistogramAggregationFactory;
import com.evtanix.android.monitor.customize.MetricExKt;
import com.evtanix.android.monitor.uploads.IUploadService;
import com.evtanix.android.monitor.uploads.UploadServiceManager;
import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogMessage;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class DataAggregator {

    private final int[] buckets;
    @NonNull
    private final String module;
    @NonNull
    private final String name;

    /**
     * Keyed by the comma-joined dimension values built in DataMonitorRecorder; nothing here
     * removes entries, so each key's aggregator lives as long as this object.
     */
    private final ConcurrentHashMap<String, IDataAggregator> aggregatorCache;

    /**
     * May be null, in which case polled results are not sent.
     */
    private final IUploadService<LogMessage> uploadService;


    public DataAggregator(int[] buckets, @NonNull String module, @NonNull String name) {
        this.buckets = buckets;
        this.module = module;
        this.name = name;
        aggregatorCache = new ConcurrentHashMap<>();
        uploadService = UploadServiceManager.INSTANCE.getMappedUploadService();
    }

    /**
     * The dimension map is fixed into the aggregator when it is created, so later records for the
     * same key do not change it.
     */
    private IDataAggregator createBucketAggregator(HashMap<String, String> extData) {
        HistogramAggregation histogramAggregation = new HistogramAggregationFactory()
                .setBucket(buckets)
                .setName(name)
                .setExtObj(extData)
                .create(1);
        return histogramAggregation;

    }

    private IDataAggregator createCountAggregator(HashMap<String, String> extData) {
        CountAggregation countAggregation = new CountAggregationFactory()
                .setName(name)
                .setExtObj(extData)
                .create();

        return countAggregation;
    }

    public final IDataAggregator onRecord(@NonNull String metric, @NonNull HashMap<String, String> extData, int value) {
        HXMonitorLogger.d("Monitor.Event", name + " onRecord:" + metric + " " + value);

        // Fast path: an existing aggregator for this key just takes the value.
        IDataAggregator dataAggregator = aggregatorCache.get(metric);
        if (dataAggregator != null) {
            dataAggregator.add(value);
            return dataAggregator;
        }

        IDataAggregator newAggregator;
        // If the histogram factory returns null, the count aggregator is used instead, so a
        // non-null aggregator always results.
        if (buckets != null && (newAggregator = createBucketAggregator(extData)) != null) {
        } else {
            newAggregator = createCountAggregator(extData);
        }
        newAggregator.add(value);
        // putIfAbsent settles a race between threads creating the same key: the loser adds its
        // value to the winner's aggregator and discards its own, so the value is counted once.
        IDataAggregator existing = aggregatorCache.putIfAbsent(metric, newAggregator);
        if (existing != null) {
            existing.add(value);
            return existing;
        }
        return newAggregator;
    }

    public final void push() {
        for (IDataAggregator aggregator : aggregatorCache.values()) {
            pushAggregator(aggregator);
        }
    }

    private void pushAggregator(IDataAggregator aggregator) {
        // Aggregators whose count is 0 are skipped, and a null poll result sends nothing.
        if (aggregator.getCount() > 0) {
            AggregationParam poll = aggregator.poll();
            if (poll != null) {
                poll.setName(MetricExKt.metricName(poll.getName(), module));
                if (uploadService != null) {
                    uploadService.push(MonitorMappedLogMessage.Companion.build(poll));
                }
            }
        }
    }
}
