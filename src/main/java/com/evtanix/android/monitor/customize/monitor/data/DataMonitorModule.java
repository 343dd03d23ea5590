/*
 * Manages the metrics of one module. It creates and caches a DataMonitorImp per metric name when
 * the module's strategy is open, and tallies recorded amounts through the OnRecordListener
 * callback. It pushes every cached metric once the strategy's size or time threshold is reached.
 * Callers get monitors with create or look them up with getEventMonitor, while push and close come
 * from the plugin through IDataMonitorModule.
 */
package com.evtanix.android.monitor.customize.monitor.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.monitor.customize.monitor.data.factory.DataMonitorBuilder;
import com.evtanix.android.monitor.customize.stragety.EventMonitorStrategy;
import com.evtanix.android.monitor.strategy.IMonitorStrategy;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.concurrent.ConcurrentHashMap;

public final class DataMonitorModule implements OnRecordListener, IDataMonitorModule {

    @NonNull
    private final String module;
    @Nullable
    private final IMonitorStrategy strategy;
    /**
     * Millisecond time of the last push, set at construction, so the time threshold first counts
     * from when the module is created.
     */
    private long lastUploadTime;

    private int recordTotal = 0;
    private final ConcurrentHashMap<String, IDataPushMonitor> monitorCache;

    public DataMonitorModule(@NonNull String module) {
        this.module = module;
        strategy = EventMonitorStrategy.INSTANCE.getStrategy(module);
        monitorCache = new ConcurrentHashMap<>();
        lastUploadTime = System.currentTimeMillis();
    }

    public final IDataMonitor create(@NonNull DataMonitorBuilder builder) {
        // A null strategy counts as closed, so create returns only no-op monitors for modules
        // without a strategy.
        if (strategy != null && strategy.isOpen()) {

            if (builder.getMetricName().length() == 0) {
                HXMonitorLogger.e("Monitor.Event", "builder.getMetricName().isEmpty()");
                return new NullDataMonitorImp(builder.getMetricName());
            }

            IDataPushMonitor eventMonitor;
            // A cached metric is returned as is, so a later builder's dimensions and buckets for
            // the same name are ignored.
            if ((eventMonitor = monitorCache.get(builder.getMetricName())) != null) {
                return eventMonitor;
            }

            DataMonitorImp dataMonitorImp = new DataMonitorImp(module, builder.getMetricName(), builder.getDimensions(), builder.getBuckets(), this);
            // putIfAbsent makes concurrent creators of the same name receive one shared instance.
            IDataPushMonitor existing = monitorCache.putIfAbsent(builder.getMetricName(), dataMonitorImp);
            return existing != null ? existing : dataMonitorImp;
        } else {
            HXMonitorLogger.w("Monitor.Event", "EventMonitorModule create-> " + module + ".strategy?.isOpen == false");
        }

        return new NullDataMonitorImp(builder.getMetricName());
    }

    final public IDataMonitor getEventMonitor(@NonNull String eventId) {
        // Only metrics stored by create are found, and create stores nothing without a strategy,
        // so a null strategy also ends in a no-op monitor.
        if (strategy != null && !strategy.isOpen()) {
            return new NullDataMonitorImp(eventId);
        }
        IDataPushMonitor iDataMonitor;
        if ((iDataMonitor = monitorCache.get(eventId)) != null) {
            return iDataMonitor;
        }
        return new NullDataMonitorImp(eventId);
    }

    @Override
    final public void close() {
        if (strategy != null) {
            monitorCache.clear();
            strategy.changeSwitch(false);
        }
    }

    @Override
    public void onRecord(int num) {
        boolean needUpload = false;
        synchronized (this) {
            recordTotal += num;
            if (strategy != null) {
                needUpload = isNeedUpload(strategy);
            }
        }
        // push runs outside the lock. Example: with a size threshold of 100, four count records of
        // 30 bring the total to 120 and trigger a push.
        if (needUpload) {
            HXMonitorLogger.d("Monitor.Event", "onRecord push");
            push();
        }
    }

    @Override
    public final void push() {
        // Counters reset before the metrics are pushed, so records arriving during the push count
        // toward the next cycle.
        synchronized (this) {
            lastUploadTime = System.currentTimeMillis();
            recordTotal = 0;
        }
        for (IDataPushMonitor iDataMonitor : monitorCache.values()) {
            iDataMonitor.push();
        }
    }

    private boolean isNeedUpload(@NonNull IMonitorStrategy strategy) {
        if (recordTotal >= strategy.aggregatorSizeThreshold()) {
            HXMonitorLogger.d("Monitor.Event", "need upload, size is over");
            return true;
        }
        // The time threshold is compared against a millisecond difference and is checked only when
        // a record arrives.
        if (System.currentTimeMillis() - lastUploadTime >= strategy.aggregatorTimeThreshold()) {
            HXMonitorLogger.d("Monitor.Event", "need upload, time is over");
            return true;
        }
        return false;
    }

    public final boolean removeMetric(@NonNull String metricName) {
        monitorCache.remove(metricName);
        HXMonitorLogger.w("Monitor.Event", metricName + " removeMetric");
        return true;
    }

    @NonNull
    final public String getModule() {
        return module;
    }
}
