/*
 * Holds the sampling and aggregation settings read from JSON through the SerializedName keys, and
 * decides by sampling whether this device monitors. The interval getters scale the stored values
 * by 1000, so an interval of 5 is returned as 5000.
 */
package com.evtanix.android.monitor.strategy.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.evtanix.android.monitor.utils.RandomUtils;

@Keep
public class StrategyConfigBean {
    /**
     * Despite its name this factor is 1000, and it is both the scale for the intervals and the
     * sampling-rate ceiling.
     */
    @SuppressWarnings("MagicNumber")
    protected static final int MILLION = 1000;

    /**
     * 聚合条数覆盖
     */
    @SerializedName("aggre_count")
    private int aggregatorThreshold;

    /**
     * 聚合时间覆盖
     */
    @SerializedName("aggre_time")
    private int aggregatorInterval;

    /**
     * 随机采集率
     */
    @SerializedName("sampling_rate")
    private int samplingRate = 1000;

    /**
     * 单次性能数据的采集间隔
     */
    @SerializedName("interval")
    private int gatherInterval;

    public int getGatherInterval() {
        return gatherInterval * MILLION;
    }

    public int getAggregatorInterval() {
        return aggregatorInterval * MILLION;
    }

    public int getAggregatorThreshold() {
        return aggregatorThreshold;
    }

    /**
     * 由随机数确认该设备当前是否应该处于监控状态.
     * <p>
     * If true, 设备可以监控.
     * <p>
     * If false， 设备应该忽略本次监控.
     */
    public boolean isOpenByRandom() {
        return samplingRate >= MILLION || samplingRate <= 0 || RandomUtils.getRandomInt() <= samplingRate;
    }
}
