package com.evtanix.android.monitor.http.monitor.frequence

/**
 * 频次监控规则
 *
 * @Description 关注的频次规则,如 频次过高或者频次过低
 */
data class MonitorRule(
    val times: Int, // 请求次数
    val durationMs: Int // 持续毫秒数
)
