package com.evtanix.android.monitor.perf

/**
 *    desc   : 性能计算相关配置信息
 */
data class PerformanceScoreConfig(
    /**
     * 计算用的最高主频 单位 GHz
     */
    val maxFrequency: Float = 3.5f,
    /**
     * 计算用的最高 CPU 核心数
     */
    val maxCore: Int = 8,
    /**
     * 最大内存 单位 GB
     */
    val maxMemory: Float = 16f,
    /**
     * CPU 分数权重
     */
    val cpuWeight: Float = 0.7f,
    /**
     * 内存分数权重
     */
    val memoryWeight: Float = 0.3f,
    /**
     * 配置版本
     */
    val version: Int = 1
)
