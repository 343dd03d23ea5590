/*
 * Block-monitoring config filled by Gson. Times arrive in seconds and are returned in
 * milliseconds, with lower bounds applied. Stack recording is gated by random sampling, and the
 * threshold is picked from four levels by a device capacity figure. Aggregator and gather settings
 * come from inherited StrategyConfigBean getters. isOverBlockSize compares the BlockHistory count
 * with max_record_times.
 */
package com.evtanix.android.monitor.block.strategy;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.evtanix.android.monitor.block.history.BlockHistory;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigBean;
import com.evtanix.android.monitor.utils.HXMemoryMonitor;
import com.evtanix.android.monitor.utils.RandomUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 卡顿监控策略类
 */
@Keep
public final class BlockMonitorStrategy extends StrategyConfigBean implements IBlockMonitorStrategy
{

    private static final int MEMORY_HIGH = 16;

    private static final int MEMORY_NORMAL = 8;

    private static final int MEMORY_LOW = 4;

    private static final int DEFAULT_BLOCK_MONITOR_COUNT = 8;

    private static final float DEFAULT_BLOCK_THRESHOLD = 1f;

    private static final float DEFAULT_BLOCK_MONITOR_INTERVAL = 2f;

    private static final float MIN_RECORD_STACK_INTERVAL = 0.3f;

    private static final int MILLISECONDS = 1000;

    private static final int GIGABYTE = 1024 * 1024;

    private static final int MIN_AGGREGATOR_SIZE = 100;

    private static final int MIN_AGGREGATOR_INTERVAL = 60 * 1000;

    public static final Companion Companion = new Companion(null);

    /**
     * Only values from 1 to 999 take part in sampling; any other value leaves the is_record_stack
     * flag unchanged.
     */
    @SerializedName(value = "stack_collect_rate")
    private int mRecordStackSampling = 10;

    @SerializedName(value = "is_record_stack")
    private boolean mRecordStack = false;

    /**
     * Seconds; at or below 0.3 it is replaced by 0.3 when read.
     */
    @SerializedName(value = "collect_stack_interval")
    private float mRecordStackInterval = MIN_RECORD_STACK_INTERVAL;

    /**
     * Seconds; used only when the threshold level array is not exactly four entries long.
     */
    @SerializedName(value = "lag_threshold")
    private float mBlockThreshold = DEFAULT_BLOCK_THRESHOLD;

    @SerializedName(value = "detect_interval")
    private float mBlockMonitorInterval = DEFAULT_BLOCK_MONITOR_INTERVAL;

    @SerializedName(value = "max_record_times")
    private int mMaxDetectCount = DEFAULT_BLOCK_MONITOR_COUNT;

    /**
     * Must have exactly four entries, used in order from the highest capacity tier (index 0) to
     * the lowest (index 3).
     */
    @SerializedName(value = "lag_threshold_level")
    private Float[] mBlockThresholdLevels;

    private boolean mOpenStatus;

    @Override
    public void changeSwitch(boolean open)
    {
        mOpenStatus = open;
    }

    @Override
    public boolean isOpen()
    {
        return mOpenStatus;
    }

    @Override
    public int monitorInterval()
    {
        return getGatherInterval();
    }

    @Override
    public int aggregatorSizeThreshold()
    {
        // Lower bound: a configured 50 becomes 100.
        return getAggregatorThreshold() < MIN_AGGREGATOR_SIZE ? MIN_AGGREGATOR_SIZE : getAggregatorThreshold();
    }

    @Override
    public int aggregatorTimeThreshold()
    {
        // Lower bound: anything under 60000 becomes 60000.
        return getAggregatorInterval() < MIN_AGGREGATOR_INTERVAL ? MIN_AGGREGATOR_INTERVAL : getAggregatorInterval();
    }

    @Override
    public boolean isRecordStack()
    {
        boolean result = mRecordStack;
        if (!result)
        {
            return false;
        }
        if (1 <= mRecordStackSampling && 999 >= mRecordStackSampling)
        {
            // Recording is kept only when the random value does not exceed the sampling value;
            // with 10, a draw of 11 or more turns it off.
            if (RandomUtils.getRandomInt() > mRecordStackSampling)
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public long getBlockThreshold()
    {
        Float[] thresholds  = mBlockThresholdLevels;
        float threshold;
        if (thresholds != null && thresholds.length == 4)
        {
            // The total-memory and core-count product divided by GIGABYTE picks the tier: for
            // example, a result of 10 is at least 8 and selects index 1, and anything under 4
            // selects index 3.
            long memory = (HXMemoryMonitor.getTotalMemory() * HXMemoryMonitor.getNumCores()) / GIGABYTE;
            if (memory >= MEMORY_HIGH)
            {
                threshold = thresholds[0].floatValue();
            }
            else if (memory >= MEMORY_NORMAL)
            {
                threshold = thresholds[1].floatValue();
            }
            else if (memory >= MEMORY_LOW)
            {
                threshold = thresholds[2].floatValue();
            }
            else
            {
                threshold = thresholds[3].floatValue();
            }
        }
        else
        {
            threshold = mBlockThreshold;
        }

        // Seconds to milliseconds, truncated: 1.5 becomes 1500 and the default of 1 becomes 1000.
        return (long) (threshold * MILLISECONDS);
    }

    @Override
    public int getDetectCount()
    {
        return mMaxDetectCount;
    }

    @Override
    public long getDetectInterval()
    {
        // The default of 2 seconds gives 2000.
        return (long) (mBlockMonitorInterval * MILLISECONDS);
    }

    @Override
    public long getStackInterval()
    {
        float interval;
        if (mRecordStackInterval <= MIN_RECORD_STACK_INTERVAL)
        {
            // Any configured value at or below 0.3 gives 300 ms; 0.5 gives 500.
            interval = MIN_RECORD_STACK_INTERVAL * MILLISECONDS;
        }
        else
        {
            interval = mRecordStackInterval * MILLISECONDS;
        }
        return (long) (interval);
    }

    @Override
    public boolean isOverBlockSize()
    {
        // Uses >=, so with the default of 8 the limit is reached once the history holds 8 blocks.
        return BlockHistory.INSTANCE.getBlockCount() >= mMaxDetectCount;
    }

    public final void setOpenStatus(boolean openStatus)
    {
        mOpenStatus = openStatus;
    }

    public static final class Companion
    {
        private Companion()
        {
            // no implements
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
