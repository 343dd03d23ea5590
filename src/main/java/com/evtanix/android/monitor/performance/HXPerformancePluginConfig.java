/*
 * Holds the bucket boundaries for the CPU, memory-use and memory-rate histograms that the plugin
 * builds in initPlugin, defaulting to fixed six-value arrays.
 */
package com.evtanix.android.monitor.performance;

public class HXPerformancePluginConfig {
    private static final int[] DEFAULT_CPU_HISTOGRAM_BUCKET = new int[]{2, 5, 10, 25, 50, 75};
    private static final int[] DEFAULT_MEMORY_USR_HISTOGRAM_BUCKET = new int[]{75, 100, 200, 400, 800, 1200};
    private static final int[] DEFAULT_MEMORY_RATE_HISTOGRAM_BUCKET = new int[]{3, 6, 10, 15, 20, 40};
    /**
     * Getters return the held array itself rather than a copy. Every config with an unset field
     * shares the same static default array.
     */
    private int[] cpuHistogramBucket = DEFAULT_CPU_HISTOGRAM_BUCKET;
    private int[] memoryUseHistogramBucket = DEFAULT_MEMORY_USR_HISTOGRAM_BUCKET;
    private int[] memoryRateHistogramBucket = DEFAULT_MEMORY_RATE_HISTOGRAM_BUCKET;

    public HXPerformancePluginConfig() {
    }

    public int[] getCpuHistogramBucket() {
        return this.cpuHistogramBucket;
    }

    public int[] getMemoryRateHistogramBucket() {
        return this.memoryRateHistogramBucket;
    }

    public int[] getMemoryUseHistogramBucket() {
        return this.memoryUseHistogramBucket;
    }

    public HXPerformancePluginConfig setCpuHistogramBucket(int[] cpuHistogramBucket) {
        this.cpuHistogramBucket = cpuHistogramBucket;
        return this;
    }

    /**
     * Unlike the other two setters, this one returns nothing, so it cannot be chained.
     */
    public void setMemoryRateHistogramBucket(int[] memoryRateHistogramBucket) {
        this.memoryRateHistogramBucket = memoryRateHistogramBucket;
    }

    public HXPerformancePluginConfig setMemoryUseHistogramBucket(int[] memoryUseHistogramBucket) {
        this.memoryUseHistogramBucket = memoryUseHistogramBucket;
        return this;
    }
}
