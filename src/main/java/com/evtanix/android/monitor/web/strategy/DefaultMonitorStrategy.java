/*
 * Holds the web monitor configuration behind IWebMonitorStrategy. The constructor fills it with
 * defaults, and chained setters that return this adjust it. Boxed setters fall back to the
 * matching default on null, while the getters enforce lower bounds: the aggregation size and
 * interval are raised to their minimums when read, and the detection delay is clamped without
 * being stored. The performance, abnormal and jam switches start false until set.
 */
package com.evtanix.android.monitor.web.strategy;

final public class DefaultMonitorStrategy implements IWebMonitorStrategy{

    public static final int MIN_AGGREGATOR_SIZE = 100;//最小上报条目

    /**
     * The interval and delay minimums are in milliseconds, 60000 and 3000.
     */
    public static final int MIN_AGGREGATOR_INTERVAL = 1 * 60 * 1000;//最小上报间隔

    public static final int MIN_DETECT_DELAY_TIME = 3 * 1000;//最小检测延迟时间

    final public static int DETECT_DELAY_TIME = 5 * 1000;//默认检测延迟时间

    final public static int DEFAULT_WHIT_SCREEN_RATE_THRESHOLD = 95;//默认白屏阈值 95％

    final public static int DEFAULT_SLOW_LOAD_THRESHOLD = 3000;//默认慢加载阈值

    final public static int DEFAULT_AGGREGATOR_SIZE = 100;//默认上报条目

    final public static int DEFAULT_AGGREGATOR_INTERVAL = 10 * 60 * 1000;//默认上报周期

    final public static int PANT_INTERVAL_TIME = 2;//默认卡死检测间隔

    final public static int DEFAULT_JAM_COUNT = 2;//默认js卡死认定次数

    public static final  Companion Companion = new Companion();

    private boolean isMonitorOpen = false;
    private boolean isMonitorPerformance;
    private boolean isMonitorAbnormal;
    private boolean isJamMonitor;
    private int detectDelayTime;
    private int jamCount;
    private int pantInterval;
    private int whiteScreenThreshold;
    private int slowLoadThreshold;
    private int aggregatorThreshold;

    private int aggregatorInterval;

    @Override
    public int monitorInterval() {
        return 0;
    }

    @Override
    public int aggregatorSizeThreshold() {
        // Writes the clamped value back, so setAggregatorThreshold(10) reads as 100 on the first
        // call and stays 100 afterwards.
        if(aggregatorThreshold < MIN_AGGREGATOR_SIZE){
            aggregatorThreshold = MIN_AGGREGATOR_SIZE;
        }

        return aggregatorThreshold;
    }

    @Override
    public int getJamCount(){
        return jamCount;
    }

    @Override
    public int getPantIntervalTime(){
        return pantInterval;
    }

    @Override
    public int aggregatorTimeThreshold() {
        // Same write-back clamp: an interval of 30000 becomes 60000 on read.
        if(aggregatorInterval < MIN_AGGREGATOR_INTERVAL){
            aggregatorInterval = MIN_AGGREGATOR_INTERVAL;
        }

        return aggregatorInterval;
    }

    @Override
    public void changeSwitch(boolean newValue) {
        isMonitorOpen = newValue;
    }

    @Override
    public int getDetectDelayTime(){
        // Returns at least 3000 but leaves the field unchanged, so a stored 1000 reads as 3000
        // every time.
        return detectDelayTime < MIN_DETECT_DELAY_TIME ? MIN_DETECT_DELAY_TIME : detectDelayTime;
    }

    @Override
    public int getSlowLoadThreshold() {
        return slowLoadThreshold;
    }

    @Override
    public double getWhiteScreenThreshold(){
        // Converts the stored percentage to a fraction: the default 95 gives 0.95.
        return (whiteScreenThreshold*1.0f)/100.0;
    }

    /**
     * Only the open switch comes from the caller; the other three switches keep Java's default of
     * false.
     */
    public DefaultMonitorStrategy(boolean isMonitorOpen) {
        this.detectDelayTime = DETECT_DELAY_TIME;
        this.whiteScreenThreshold = DEFAULT_WHIT_SCREEN_RATE_THRESHOLD;
        this.slowLoadThreshold = DEFAULT_SLOW_LOAD_THRESHOLD;
        this.aggregatorInterval = DEFAULT_AGGREGATOR_INTERVAL;
        this.isMonitorOpen = isMonitorOpen;
        this.aggregatorThreshold = DEFAULT_AGGREGATOR_SIZE;
        this.pantInterval = PANT_INTERVAL_TIME;
        this.jamCount = DEFAULT_JAM_COUNT;
    }

    @Override
    public boolean isOpen() {
        return isMonitorOpen;
    }

    @Override
    public boolean isMonitorPerformance() {
        return isMonitorPerformance;
    }

    @Override
    public boolean isMonitorAbnormal() {
        return isMonitorAbnormal;
    }

    public final DefaultMonitorStrategy setIsMonitorPerformance(boolean isMonitorPerformance) {
        this.isMonitorPerformance = isMonitorPerformance;
        return this;
    }

    public final DefaultMonitorStrategy setIsMonitorAbnormal(boolean isMonitorAbnormal) {
        this.isMonitorAbnormal = isMonitorAbnormal;
        return this;
    }

    public final DefaultMonitorStrategy setIsJamMonitor(boolean isJamMonitor) {
        this.isJamMonitor = isJamMonitor;
        return this;
    }

    public final DefaultMonitorStrategy setDetectDelayTime(Integer detectDelayTime) {
        // A null argument restores the default rather than keeping the old value, and the next
        // four setters follow the same rule.
        this.detectDelayTime = detectDelayTime != null ? detectDelayTime:DETECT_DELAY_TIME;
        return this;
    }
    public final DefaultMonitorStrategy setJamCount(Integer jamCount) {
        this.jamCount = jamCount != null ? jamCount:DEFAULT_JAM_COUNT;
        return this;
    }
    public final DefaultMonitorStrategy setPantIntervalTime(Integer pantInterval) {
        this.pantInterval = pantInterval != null ? pantInterval:PANT_INTERVAL_TIME;
        return this;
    }
    public final DefaultMonitorStrategy setWhiteScreenThreshold(Integer whiteScreenThreshold) {
        this.whiteScreenThreshold = whiteScreenThreshold != null ? whiteScreenThreshold:DEFAULT_WHIT_SCREEN_RATE_THRESHOLD;
        return this;
    }

    public final DefaultMonitorStrategy setSlowLoadThreshold(Integer slowLoadThreshold) {
        this.slowLoadThreshold = slowLoadThreshold != null ? slowLoadThreshold:DEFAULT_SLOW_LOAD_THRESHOLD;
        return this;
    }

    /**
     * Accepts any int; values below 100 are corrected only when aggregatorSizeThreshold is read.
     */
    public final DefaultMonitorStrategy setAggregatorThreshold(int aggregatorThreshold) {
        this.aggregatorThreshold = aggregatorThreshold;
        return this;
    }

    /**
     * Likewise corrected only when aggregatorTimeThreshold is read.
     */
    public final DefaultMonitorStrategy setAggregatorInterval(int aggregatorInterval) {
        this.aggregatorInterval = aggregatorInterval;
        return this;
    }

    @Override
    public boolean isJamMonitor() {
        return this.isJamMonitor;
    }

    /**
     * Has no members and only a private constructor, so the static Companion field is its single
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
