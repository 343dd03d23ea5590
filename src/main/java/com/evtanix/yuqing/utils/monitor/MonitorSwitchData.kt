/*
 * Pairs a monitor switch key with its flag, which defaults to true.
 */
package com.evtanix.yuqing.utils.monitor

import androidx.annotation.Keep

@Keep
data class MonitorSwitchData(
    val key: String?,
    val flag: Boolean? = true
)
