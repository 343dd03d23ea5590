/*
 * Routes integer samples to per-key aggregators kept in a concurrent map, and keeps a total of
 * samples added since the last poll. The four-argument add creates a count aggregator on first
 * use, and the five-argument add creates a default histogram aggregator. The two-argument add only
 * reaches keys that already exist or were registered through addDataAggregator. poll snapshots
 * each aggregator that received data, which resets that aggregator, and then zeroes the total.
 */
package com.evtanix.android.monitor.aggregator;

import com.evtanix.android.monitor.aggregator.count.CountAggregationFactory;
import com.evtanix.android.monitor.aggregator.histogram.HistogramAggregationFactory;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据接口ID做数据聚合
 */
public class GroupDataAggregator implements IGroupDataAggregator {
    private static final String TAG = "Monitor.GroupDataAggregator";

    /**
     * Samples accepted across all keys since the last poll; it is incremented under the instance
     * lock.
     */
    private int count = 0;

    private Map<String, IDataAggregator> aggregationHashMap = new ConcurrentHashMap<>();
    private CountAggregationFactory countAggregationFactory = new CountAggregationFactory();
    private HistogramAggregationFactory histogramAggregationFactory = new HistogramAggregationFactory();

    /**
     * When no aggregator is registered under this key, the sample is dropped with a debug log;
     * this method never creates one.
     */
    public void add(String name, int data) {
        IDataAggregator dataAggregator = aggregationHashMap.get(name);
        if (dataAggregator == null) {
            HXMonitorLogger.d(TAG, "add->aggregation == null, metricName = %s", name);
            return;
        }
        synchronized (this) {
            dataAggregator.add(data);
            ++count;
        }
    }

    /**
     * A null name or aggregator is logged and ignored; an existing entry under the same key is
     * replaced.
     */
    public synchronized void addDataAggregator(String metricName, IDataAggregator dataAggregator) {
        if (metricName == null) {
            HXMonitorLogger.e(TAG, "addDataAggregator->metricName == null");
            return;
        }
        if (dataAggregator == null) {
            HXMonitorLogger.e(TAG, "addDataAggregator->aggregator == null");
            return;
        }
        aggregationHashMap.put(metricName, dataAggregator);
    }

    /**
     * Removes every aggregator but leaves count as it is, until the next poll resets it.
     */
    public void clear() {
        aggregationHashMap.clear();
    }

    public int getCount() {
        return count;
    }

    public int getMapCacheSize() {
        return aggregationHashMap.size();
    }

    public synchronized List<AggregationParam> poll() {
        List<AggregationParam> result = new LinkedList<>();
        for (IDataAggregator c : aggregationHashMap.values()) {
            if (c.getCount() > 0) {
                result.add(c.poll());
            }
        }
        reset();
        return result;
    }

    public void add(String metricName, String tag, Map<String, String> extData, int data) {
        // The key is plain concatenation, so metric "net" with tag "GET" gives "netGET", and a
        // null tag appends "null".
        String key = metricName + tag;
        IDataAggregator dataAggregator = aggregationHashMap.get(key);
        if (dataAggregator == null) {
            // Double-checked creation under the class lock. The second lookup stops two threads
            // from each putting a new aggregator. It also keeps the shared factory's setName,
            // setExtObj and create calls from interleaving.
            synchronized (GroupDataAggregator.class) {
                dataAggregator = aggregationHashMap.get(key);
                if (dataAggregator == null) {
                    dataAggregator =
                            countAggregationFactory.setName(metricName).setExtObj(extData).create();
                    aggregationHashMap.put(key, dataAggregator);
                }
            }
        }
        synchronized (this) {
            dataAggregator.add(data);
            ++count;
        }
    }

    public void add(String metricName, String tag, Map<String, String> extData, int[] bucket,
                    int data) {
        String key = metricName + tag;
        IDataAggregator dataAggregator = aggregationHashMap.get(key);
        if (dataAggregator == null) {
            synchronized (GroupDataAggregator.class) {
                dataAggregator = aggregationHashMap.get(key);
                if (dataAggregator == null) {
                    // The bucket and extData shape the aggregator only when it is first created;
                    // later calls with the same key ignore them.
                    dataAggregator =
                            histogramAggregationFactory.setName(metricName)
                                    .setBucket(bucket)
                                    .setExtObj(extData)
                                    .create(HistogramAggregationFactory.DEFAULT_HISTOGRAM);
                    aggregationHashMap.put(key, dataAggregator);
                }
            }
        }
        synchronized (this) {
            dataAggregator.add(data);
            ++count;
        }
    }

    private void reset() {
        count = 0;
    }
}
