/*
 * Samples CPU and memory on the monitor handler thread, aggregates them into three histograms and
 * pushes them to the mapped upload service. HXPerformanceTask, scheduled by monitorScheduler,
 * posts a PerformanceBean message that handleMessage filters into the aggregators. Each sample can
 * also slow the schedule when CPU is high, and can trigger an upload once enough time or samples
 * have built up. initPlugin must run before samples arrive, since it reads the strategy interval
 * and builds the aggregators. Going to background stops sampling and flushes at once.
 */
package com.evtanix.android.monitor.performance;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.aggregator.histogram.HistogramAggregation;
import com.evtanix.android.monitor.aggregator.histogram.HistogramAggregationFactory;
import com.evtanix.android.monitor.performance.bean.PerformanceBean;
import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin;
import com.evtanix.android.monitor.strategy.IMonitorStrategy;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigBean;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigListBean;
import com.evtanix.android.monitor.uploads.IUploadService;
import com.evtanix.android.monitor.uploads.UploadServiceManager;
import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogMessage;
import com.evtanix.android.monitor.utils.HXGsonUtils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler;
import com.evtanix.android.monitor.utils.thread.HandlerThreadScheduler;

public class HXPerformancePlugin extends AbstractHXBasePlugin implements Handler.Callback {
    private static final String TAG = "Monitor.Performance";
    private static final int MAX_CPU_THRESHOLD = 80;
    private static final int MIN_CPU_THRESHOLD = 40;
    private static final String CPU_TABLE_NAME = "apm_client_cpu_use_rate";
    private static final String MEMORY_USE_TABLE_NAME = "apm_client_mem_use_amount";
    private static final String MEMORY_USE_RATE_TABLE_NAME = "apm_client_mem_use_rate";

    private HistogramAggregation cpuAggregator;
    private HistogramAggregation memoryUseAggregator;
    private HistogramAggregation memoryRateAggregator;

    private HXPerformancePluginConfig performancePluginConfig;
    private HandlerThreadScheduler monitorScheduler;
    private HXPerformanceTask performanceTask;
    /**
     * Set once CPU above 80 has stretched the interval, and cleared when CPU drops below 40.
     */
    private boolean isLowLevel = false;

    /**
     * Current sampling interval in ms. It is doubled under high CPU and restored from the strategy
     * afterwards.
     */
    private long monitorDuration;
    private long lastUploadTime;
    private IPerformanceReporter reporter;

    public HXPerformancePlugin(HXPerformancePluginConfig config) {
        // Starting the upload clock at construction means the first time-based push comes one
        // aggregation interval later.
        lastUploadTime = System.currentTimeMillis();
        monitorScheduler = new HandlerThreadScheduler
                (HXMonitorHandler.getMonitorHandlerThread(), this);
        this.performancePluginConfig = config != null ? config : new HXPerformancePluginConfig();
    }

    public HXPerformancePlugin() {
        this(new HXPerformancePluginConfig());
    }

    /**
     * Without a strategy, the 1-minute floor is used rather than the 10-minute default.
     */
    private int getMaxCacheDuration() {
        if (getStrategy() == null) {
            return DefaultPerformanceConfig.MIN_AGGREGATOR_INTERVAL;
        }
        return getStrategy().aggregatorTimeThreshold();
    }

    private int getMaxCacheSize() {
        if (getStrategy() == null) {
            return DefaultPerformanceConfig.DEFAULT_AGGREGATOR_SIZE;
        }
        return getStrategy().aggregatorSizeThreshold();
    }

    private boolean needSend() {
        long duration = System.currentTimeMillis() - lastUploadTime;
        // Only the memory-use histogram's count gates by size. Example: with 600000 ms and 100,
        // sampling every 10 s passes the time test after 60 samples, before the count test.
        boolean need = duration >= getMaxCacheDuration()
                || getMaxCacheSize() <= memoryUseAggregator.getCount();
        HXMonitorLogger.d(TAG, "need push to uploadService? %b duration:%d/%d count:%d/%d",
                need, duration, getMaxCacheDuration(), memoryUseAggregator.getCount(),
                getMaxCacheSize());
        return need;
    }

    private void resolveFrequencyByCPU(int usage) {
        // Example: with an interval of 10000, readings of 85 then 90 give 20000 then 40000. A
        // reading between 40 and 80 leaves the interval unchanged. One below 40 resets the
        // scheduler and reloads the strategy interval. A zero interval is never doubled.
        if (usage > MAX_CPU_THRESHOLD && monitorDuration > 0) {
            monitorDuration *= 2;
            monitorScheduler.setScheduleRunnableTime(monitorDuration);
            HXMonitorLogger.w(TAG, "cpu is higher than %d", MAX_CPU_THRESHOLD);
            isLowLevel = true;
        }

        if (usage < MIN_CPU_THRESHOLD && isLowLevel) {
            isLowLevel = false;
            monitorScheduler.resetScheduleRunnableTime();
            if (getStrategy() != null) {
                monitorDuration = getStrategy().monitorInterval();
            }
        }
    }

    private void sendDataToUploadBuffer() {
        if (!needSend()) {
            return;
        }
        sendImmediately();
    }

    private void sendImmediately() {
        // The clock resets before the checks, so a missing service or aggregator still delays the
        // next time-based push by a full interval.
        lastUploadTime = System.currentTimeMillis();
        IUploadService<LogMessage> service =
                UploadServiceManager.INSTANCE.getMappedUploadService();
        if (service == null) {
            return;
        }

        if (cpuAggregator == null || memoryRateAggregator == null || memoryUseAggregator == null) {
            return;
        }
        // Each non-empty histogram is polled and pushed as its own message. Empty ones send
        // nothing.
        if (cpuAggregator.getCount() > 0) {
            service.push(MonitorMappedLogMessage.Companion.build(cpuAggregator.poll()));
        }
        if (memoryUseAggregator.getCount() > 0) {
            service.push(MonitorMappedLogMessage.Companion.build(memoryUseAggregator.poll()));
        }
        if (memoryRateAggregator.getCount() > 0) {
            service.push(MonitorMappedLogMessage.Companion.build(memoryRateAggregator.poll()));
        }
    }


    @Override
    public void destroyPlugin() {
        monitorScheduler.quitSafely();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        try {
            // Other message codes return false so that Handler falls back to its own handling.
            // Matching messages return true even when processing throws.
            if (msg.what != HXPerformanceTask.PERFORMANCE_TASK_MSG_WHAT) {
                return false;
            }
            if (!(msg.obj instanceof PerformanceBean)) {
                HXMonitorLogger.e(TAG, "handleMessage->!(msg.obj instanceof PerformanceBean)");
                return false;
            }

            // Samples arriving before initPlugin are dropped here.
            if (cpuAggregator == null || memoryRateAggregator == null || memoryUseAggregator == null) {
                return false;
            }

            PerformanceBean bean = (PerformanceBean) msg.obj;
            HXMonitorLogger.d(TAG, "handleMessage:" + bean.toString());
            // CPU is accepted in 0–99, memory above 0, and memory rate strictly between 0 and 100.
            // A rejected value still drives CPU throttling and the upload check.
            if (bean.getCpu() >= 0 && bean.getCpu() < 100) {
                cpuAggregator.add(bean.getCpu());
            }
            if (bean.getMemory() > 0) {
                memoryUseAggregator.add(bean.getMemory());
            }
            if (bean.getMemoryRate() > 0 && bean.getMemoryRate() < 100) {
                memoryRateAggregator.add(bean.getMemoryRate());
            }

            if (reporter != null) {
                reporter.onReport(bean.toString());
            }

            // Throttling runs before the upload check, on every matching sample.
            resolveFrequencyByCPU(bean.getCpu());
            sendDataToUploadBuffer();
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return true;
    }

    @Override
    public void initPlugin() {
        // Requires a strategy to be set before initPlugin. The aggregators are created only here.
        monitorDuration = getStrategy().monitorInterval();
        HistogramAggregationFactory factory = new HistogramAggregationFactory();
        cpuAggregator = factory.setName(CPU_TABLE_NAME)
                .setBucket(performancePluginConfig.getCpuHistogramBucket())
                .create(1);

        factory = new HistogramAggregationFactory();
        memoryUseAggregator = factory.setName(MEMORY_USE_TABLE_NAME)
                .setBucket(performancePluginConfig.getMemoryUseHistogramBucket())
                .create(1);

        factory = new HistogramAggregationFactory();
        memoryRateAggregator = factory.setName(MEMORY_USE_RATE_TABLE_NAME)
                .setBucket(performancePluginConfig.getMemoryRateHistogramBucket())
                .create(1);

    }

    @Override
    public void onForeground(boolean foreground) {
        if (!isSupport()) {
            return;
        }
        // Going to background flushes whatever has been aggregated so far, regardless of needSend.
        if (!foreground) {
            stop();
            sendImmediately();
        } else {
            start();
        }
    }

    @Override
    public IMonitorStrategy parseMonitorStrategy(@NonNull StrategyConfigListBean configBean) {
        // The switch defaults to open and follows isOpenByRandom only when the JSON parses. Raw
        // intervals are clamped later by the getters.
        DefaultPerformanceConfig future = new DefaultPerformanceConfig(true);
        StrategyConfigBean bean = HXGsonUtils.string2Obj(configBean.getConfig(),
                StrategyConfigBean.class);

        if (bean != null) {
            future.setAggregatorInterval(bean.getAggregatorInterval())
                    .setAggregatorThreshold(bean.getAggregatorThreshold())
                    .setGatherInterval(bean.getGatherInterval());
            future.changeSwitch(bean.isOpenByRandom());
        }
        return future;
    }

    /**
     * The reporter receives each matching sample's text on the handler thread, after aggregation.
     */
    public void setReporter(IPerformanceReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public String getModuleName() {
        return "base";
    }

    @Override
    public boolean isSwitchOpen(int binarySwitch) {
        // Tests the lowest bit: 3 gives true, and 2 gives false.
        return (binarySwitch & 1) > 0;
    }

    @Override
    public void startPlugin() {
        HXMonitorLogger.d(TAG, "CPUMemory start!");
        // The task is created once and reused on later starts.
        if (performanceTask == null) {
            performanceTask = new HXPerformanceTask(monitorScheduler);
        }
        monitorScheduler.schedule(performanceTask, monitorDuration, false);
    }

    @Override
    public void stopPlugin() {
        // Stop and destroy make the same quitSafely call on the scheduler.
        monitorScheduler.quitSafely();
        HXMonitorLogger.d(TAG, "CPUMemory stop!");
    }
}
