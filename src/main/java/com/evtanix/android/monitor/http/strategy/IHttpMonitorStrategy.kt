package com.evtanix.android.monitor.http.strategy

import com.evtanix.android.monitor.strategy.IMonitorStrategy

/**
 * HTTP strategy: which requests are recorded (slow, failed) and what counts as slow.
 */
interface IHttpMonitorStrategy : IMonitorStrategy {

    fun isMonitorSlowRequest(): Boolean

    fun isMonitorFailRequest(): Boolean

    fun slowRequestThreshold(): Int

    override fun monitorInterval(): Int = 0
}
