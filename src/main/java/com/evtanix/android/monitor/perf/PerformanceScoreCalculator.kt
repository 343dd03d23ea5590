/*
 * Scores the device's performance from its CPU core maximum frequencies and its total RAM.
 * calculatePerformanceScore calls calculateCpuScore, which reads each core's cpufreq maximum
 * through gatMaxCpuFrequency, and calculateMemoryScore, which uses the ActivityManager resolved at
 * construction. It then combines the two with the configured weights. The limits and weights are
 * mutable fields shared by every calculation, so setConfig must be called before
 * calculatePerformanceScore for the new values to apply.
 */
package com.evtanix.android.monitor.perf

import android.app.ActivityManager
import android.content.Context
import com.evtanix.android.monitor.HXMonitor
import com.evtanix.android.monitor.utils.HXMonitorLogger
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 *    desc   : 计算当前设备的性能分数
 */
open class PerformanceScoreCalculator {
    private var maxFrequency = DEFAULT_MAX_FREQUENCY
    private var maxCore: Int = DEFAULT_MAX_CORE
    private var maxMemory: Float = DEFAULT_MAX_MEMORY
    private var cpuWeight: Float = DEFAULT_CPU_WEIGHT
    private var memoryWeight: Float = DEFAULT_MEMORY_WEIGHT

    /**
     * Resolved once at construction and null when HXMonitor.with() or its application is null, in
     * which case getTotalMemoryGB returns 0 and the memory score is 0.
     */
    private var activityManager = HXMonitor.with()?.application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

    /**
     * 计算CPU分数，pn 第n个CPU核心频率，Float: 当前设备得分
     * SUM=（p0/3.5/8）* 100 + (p1/3.5/8)*100 +... +（pn/3.5/8）* 100
     */
    private fun calculateCpuScore(): Float {
        // Counts the processors available to the runtime, not maxCore, so the loop length is
        // independent of the configured core limit.
        val cores = Runtime.getRuntime().availableProcessors()
        var score = 0.0f
        for (i in 0 until cores) {
            // Each core adds (GHz / maxFrequency) * (100 / maxCore). With the defaults a 2.4 GHz
            // core gives 2.4 / 3.5 * 12.5 ≈ 8.57, and eight 3.5 GHz cores give exactly 100.
            // Nothing clamps the sum, so more cores or faster cores than the limits push it above
            // 100.
            score += gatMaxCpuFrequency(i) / maxFrequency * (100.0f / maxCore)
        }
        return score
    }

    /**
     * 计算内存分数 (总内存/16)*100
     */
    private fun calculateMemoryScore(): Float {
        // Example: 8 GiB of RAM with maxMemory 16 gives 8 / 16 * 100 = 50.
        return getTotalMemoryGB() / maxMemory * 100;
    }


    /**
     * 获取某个CPU核心的频率信息
     * core cpu核心，一般一个设备会有8核心
     */
    private fun gatMaxCpuFrequency(core: Int): Float {
        var ret = 0
        try {
            // Only the first line of output is read. Empty output leaves ret at 0, and a
            // non-numeric line or a failed exec throws, is logged and also leaves 0, so that core
            // contributes nothing to the CPU score.
            val process =
                Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu$core/cpufreq/cpuinfo_max_freq")
            val inStream = process.inputStream
            val inStreamReader = InputStreamReader(inStream)
            val bufferedReader = BufferedReader(inStreamReader)
            val line = bufferedReader.readLine()
            bufferedReader.close()
            process.destroy()
            if (line != null) {
                ret = line.toInt()
            }
        } catch (e: Exception) {
            HXMonitorLogger.e("HXMonitor.PerfScore", "get cpu error," + e.message)
        }
        // The cpufreq value is in kHz, so dividing by 1000 twice gives GHz, e.g. 2400000 becomes
        // 2.4.
        return ret / 1000f / 1000f
    }

    /**
     * 获取总的内存大小，单位 GB
     */
    private fun getTotalMemoryGB(): Float {
        val activityManager = activityManager
        if (activityManager != null) {
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)

            // totalMem is in bytes, and dividing by 1024³ gives GiB, e.g. 8589934592 bytes becomes
            // 8.0.
            return memInfo.totalMem / (1024 * 1024 * 1024).toFloat()
        }
        return 0.0f
    }

    /**
     * Each parameter defaults to the field's current value, so named arguments change only the
     * fields passed. All divisions are floating point, so a zero limit yields Infinity or NaN
     * instead of throwing.
     */
    fun setConfig(
        maxFrequency: Float = this.maxFrequency,
        maxCore: Int = this.maxCore,
        maxMemory: Float = this.maxMemory,
        cpuWeight: Float = this.cpuWeight,
        memoryWeight: Float = this.memoryWeight
    ) {
        this.maxFrequency = maxFrequency
        this.maxCore = maxCore
        this.maxMemory = maxMemory
        this.cpuWeight = cpuWeight
        this.memoryWeight = memoryWeight
    }

    /**
     * 计算当前设备的分数
     */
    fun calculatePerformanceScore(): PerformanceScore? {
        try {
            val cpuScore = calculateCpuScore()
            val memoryScore = calculateMemoryScore()

            //计算所得分数转为int即可
            val totalScore = (cpuWeight * cpuScore + memoryWeight * memoryScore).toInt();

            val performanceScore = PerformanceScore(
                cpuScore = cpuScore,
                memoryScore = memoryScore,
                totalScore = totalScore
            )
            HXMonitorLogger.d(TAG, "calculatePerformanceScore:$performanceScore")
            return performanceScore
        } catch (e: Exception) {
            HXMonitorLogger.e(TAG, "calculatePerformanceScore error:${e.message}")
        }
        // Reached only when scoring threw. The error is logged and the caller gets null rather
        // than a partial score.
        return null
    }


    /**
     * PerformanceScore 性能分数
     */
    data class PerformanceScore(
        /**
         * cpu分数
         */
        val cpuScore: Float,
        /**
         * 内存得分
         */
        val memoryScore: Float,
        /**
         * 总得分
         */
        val totalScore: Int,
    )

    companion object {

        const val TAG = "HXMonitor.PerfScore"

        /**
         * 默认计算最高主频为 3.5GHZ
         */
        const val DEFAULT_MAX_FREQUENCY = 3.5f

        /**
         * 默认计算最高核心数为 8 核心
         */
        const val DEFAULT_MAX_CORE = 8

        /**
         * 默认的最大内存
         */
        const val DEFAULT_MAX_MEMORY = 16.0f

        /**
         * 默认 CPU 权重
         */
        const val DEFAULT_CPU_WEIGHT = 0.7f

        /**
         * 默认内存权重
         */
        const val DEFAULT_MEMORY_WEIGHT = 0.3f
    }
}
