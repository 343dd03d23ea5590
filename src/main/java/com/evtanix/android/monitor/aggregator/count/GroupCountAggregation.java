/*
 * Keeps one CountAggregation per metric name and counts the samples added since the last pollAll.
 * Every child shares the extra map passed to the constructor. add(String, int) creates the child
 * on first use, with double-checked locking on the class lock. pollAll snapshots each child that
 * has data and resets the total. The single-value add(int) and poll() from IDataAggregator only
 * log an error, so callers use the named add and pollAll.
 */
package com.evtanix.android.monitor.aggregator.count;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.aggregator.IDataAggregator;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据接口ID做数据聚合
 */
public class GroupCountAggregation implements IDataAggregator {
    private static final String TAG = "Monitor.GroupCountAggregation";
    /**
     * Total samples across all metric names since the last pollAll.
     */
    private int count = 0;
    private CountAggregationFactory mFactory = new CountAggregationFactory();
    private Map<String, CountAggregation> mAggregationHashMap = new ConcurrentHashMap<>();

    private Map<String, String> extObj;

    public GroupCountAggregation(Map<String, String> extObj) {
        this.extObj = extObj;
    }

    public void add(String metricName, int data) {
        CountAggregation countAggregation = mAggregationHashMap.get(metricName);
        if (countAggregation == null) {
            synchronized (GroupCountAggregation.class) {
                countAggregation = mAggregationHashMap.get(metricName);
                if (countAggregation == null) {
                    countAggregation =
                            mFactory.setExtObj(extObj).setName(metricName).create();
                    mAggregationHashMap.put(metricName, countAggregation);
                }
            }
        }
        countAggregation.add(data);
        ++count;
    }

    public int getCount() {
        return count;
    }

    /**
     * Logs and returns null; per-metric results come only from pollAll.
     */
    public AggregationParam poll() {
        HXMonitorLogger.e(TAG, "illegal call function add");
        return null;
    }

    public synchronized List<AggregationParam> pollAll() {
        List<AggregationParam> result = new LinkedList<AggregationParam>();
        for (CountAggregation c : mAggregationHashMap.values()) {
            if (c.getCount() > 0) {
                result.add(c.poll());
            }
        }
        count = 0;
        return result;
    }

    @Override
    public void add(int data) {
        HXMonitorLogger.e(TAG, "illegal call function add");
    }
}
