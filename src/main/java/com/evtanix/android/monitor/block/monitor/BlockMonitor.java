/*
 * Watches the main looper for long-running messages and turns each reported one into an aggregated
 * block report. setBlockStrategy should come before start, because it builds the LooperMonitor
 * that start installs as the main looper's message Printer; start also counts the launch and
 * pushes that count for upload. The LooperMonitor, given this as its listener, calls onBlock with
 * start and end times. onBlock stops monitoring once today's block count reaches the strategy's
 * detect count; otherwise it posts a BlockDataAggregateTask to the monitor handler. That task
 * calls back onAggregateCallback, which passes the BlockInfo to the host callback and writes it to
 * the exception file.
 */
package com.evtanix.android.monitor.block.monitor;

import android.os.Looper;
import android.util.Printer;

import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.aggregator.count.CountAggregation;
import com.evtanix.android.monitor.aggregator.count.CountAggregationFactory;
import com.evtanix.android.monitor.block.aggregate.BlockDataAggregateTask;
import com.evtanix.android.monitor.block.aggregate.IAggregateListener;
import com.evtanix.android.monitor.block.api.BlockInfo;
import com.evtanix.android.monitor.block.api.IBlockCallback;
import com.evtanix.android.monitor.block.api.IBlockMonitor;
import com.evtanix.android.monitor.block.api.ICustomBlockThresholdProvider;
import com.evtanix.android.monitor.block.api.ILoggerProvider;
import com.evtanix.android.monitor.block.api.IStackRecordController;
import com.evtanix.android.monitor.block.common.BlockConstantsKt;
import com.evtanix.android.monitor.block.history.BlockHistory;
import com.evtanix.android.monitor.block.monitor.dump.IStackRecorder;
import com.evtanix.android.monitor.block.monitor.dump.MainThreadStackRecorderInst;
import com.evtanix.android.monitor.block.monitor.dump.StackRecordHandler;
import com.evtanix.android.monitor.block.monitor.looper.ILooperBlockListener;
import com.evtanix.android.monitor.block.monitor.looper.LooperMonitor;
import com.evtanix.android.monitor.block.strategy.IBlockMonitorStrategy;
import com.evtanix.android.monitor.exceptionfile.ExceptionFileWriter;
import com.evtanix.android.monitor.uploads.IUploadService;
import com.evtanix.android.monitor.uploads.UploadServiceManager;
import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogMessage;
import com.evtanix.android.monitor.utils.HXGsonUtils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @desc:卡顿监测
 */
public final class BlockMonitor implements IBlockMonitor, ILooperBlockListener, IAggregateListener {

    /**
     * getAndSet on this flag lets each of start, stop and destroyPlugin act only on a real state
     * change.
     */
    private AtomicBoolean mIsMonitoring = new AtomicBoolean(false);

    private IBlockMonitorStrategy mBlockStrategy;
    private LooperMonitor mLooperMonitor;
    private ICustomBlockThresholdProvider mThresholdProvider;
    private boolean mIsRecordStack;
    private ILoggerProvider mLoggerProvider;
    private IBlockCallback mBlockCallback;
    private IStackRecordController mStackRecordController;

    /**
     * Stack recording is on if either the controller or the strategy asks for it; with both null
     * it is off.
     */
    private boolean isRecordStack(IBlockMonitorStrategy strategy) {
        return mStackRecordController != null && mStackRecordController.isRecordStack()
                || strategy != null && strategy.isRecordStack();
    }

    @Override
    public void destroyPlugin() {
        // The flag is cleared here, and the main looper's printer is reset if it was installed.
        if (mIsMonitoring.getAndSet(false)) {
            Looper.getMainLooper().setMessageLogging(null);
        }
        // The stack recorder and its handler are torn down even when monitoring was already off.
        MainThreadStackRecorderInst.INSTANCE.stop();
        StackRecordHandler.INSTANCE.destroy();
    }

    @Override
    public Printer getLooperPrinter() {
        // A printer is returned only while monitoring is on, so callers never get one after stop.
        if (!mIsMonitoring.get()) {
            return null;
        }
        return mLooperMonitor;
    }

    @Override
    public void onAggregateCallback(BlockInfo info) {
        if (mBlockCallback != null) {
            mBlockCallback.onBlockCanaryCallback(info);
        }
        // The info is written to the exception file whether or not a host callback is set.
        ExceptionFileWriter.INSTANCE.saveBlockInfo(HXGsonUtils.obj2String(info));
    }

    @Override
    public void onBlock(long startTime, long endTime) {
        if (mBlockStrategy == null) {
            HXMonitorLogger.d(BlockConstantsKt.TAG, "onBlock-> mBlockStrategy == null");
            return;
        }

        // The limit is per day. With a detect count of 5 and 5 blocks already counted today,
        // monitoring stops and this block is dropped.
        int blockCount = BlockHistory.INSTANCE.getBlockCount();
        if (blockCount >= mBlockStrategy.getDetectCount()) {
            stop();
            return;
        }

        // The task gets a recorder only when stack recording is on; otherwise it receives null.
        IStackRecorder recorder = null;
        if (mIsRecordStack) {
            recorder = MainThreadStackRecorderInst.INSTANCE.getStackRecorder();
        }
        BlockDataAggregateTask task = new BlockDataAggregateTask(startTime, endTime, mThresholdProvider, mBlockStrategy, mLoggerProvider, recorder, this);
        // Aggregation is posted to the monitor handler instead of running inside the looper
        // callback.
        HXMonitorHandler.getMonitorHandler().post(task);
    }

    public final void setBlockStrategy(IBlockMonitorStrategy blockStrategy) {
        // Each call rebuilds the LooperMonitor and recomputes the stack flag from the current
        // controller and this strategy.
        MainThreadStackRecorderInst.INSTANCE.init(blockStrategy.getStackInterval());
        mBlockStrategy = blockStrategy;
        mIsRecordStack = isRecordStack(blockStrategy);
        mLooperMonitor = new LooperMonitor(this, blockStrategy.getBlockThreshold(), mIsRecordStack, blockStrategy.getDetectInterval());
        // Reapplies a threshold provider that was set before the strategy existed.
        mLooperMonitor.setCustomBlockThresholdProvider(mThresholdProvider);
    }

    @Override
    public void setCustomBlockThresholdProvider(ICustomBlockThresholdProvider provider) {
        mThresholdProvider = provider;
        // Before setBlockStrategy there is no LooperMonitor; the stored provider is applied when
        // one is built.
        if (mLooperMonitor != null) {
            mLooperMonitor.setCustomBlockThresholdProvider(provider);
        }
    }

    @Override
    public void setLoggerProvider(ILoggerProvider provider) {
        mLoggerProvider = provider;
    }

    @Override
    public void setOnBlockCallback(IBlockCallback callback) {
        mBlockCallback = callback;
    }

    @Override
    public void setStackRecordController(IStackRecordController stackController) {
        this.mStackRecordController = stackController;
        // Only switches recording on: a null controller or one returning false leaves the current
        // setting unchanged.
        if (stackController != null && stackController.isRecordStack()) {
            if (mLooperMonitor != null) {
                mLooperMonitor.setIsRecordStack(true);
            }
            mIsRecordStack = true;
        }
    }

    @Override
    public void start() {
        // A second start finds the flag already true and returns after logging.
        if (mIsMonitoring.getAndSet(true)) {
            HXMonitorLogger.e(BlockConstantsKt.TAG, "BlockMonitor startMonitor->Monitor is already started");
            return;
        }
        CountAggregation countAggregation = getMCountAggregation();
        // Records this start, then polls the aggregation; a positive count is pushed as a mapped
        // log message when the mapped upload service exists.
        countAggregation.add(1);

        AggregationParam param = getMCountAggregation().poll();
        if (param != null && param.getCount() > 0) {
            IUploadService<LogMessage> mappedUploadService = UploadServiceManager.INSTANCE.getMappedUploadService();
            if (mappedUploadService != null) {
                MonitorMappedLogMessage.Companion companion = MonitorMappedLogMessage.Companion;
                mappedUploadService.push(companion.build(param));
            }

        }

        // The printer is installed last, after the flag is set and the start is counted.
        Looper.getMainLooper().setMessageLogging(mLooperMonitor);
    }

    @Override
    public void stop() {
        // Clearing the flag first makes a repeated stop a logged no-op.
        boolean wasMonitoring = mIsMonitoring.getAndSet(false);
        if (!wasMonitoring) {
            HXMonitorLogger.e(BlockConstantsKt.TAG, "BlockMonitor stopPlugin->Monitor is already stopped");
            return;
        }
        Looper.getMainLooper().setMessageLogging(null);
    }

    private final CountAggregation getMCountAggregation() {
        // The count aggregation is created on the first call here and reused after that.
        Lazy delegate = mCountAggregation;
        return (CountAggregation) delegate.getValue();
    }

    // Counts monitor starts; created on first use
    private final Lazy mCountAggregation = LazyKt.lazy(
            () -> new CountAggregationFactory().setName(BlockConstantsKt.APM_CLIENT_BLOCK_START_COUNT).create());


}
