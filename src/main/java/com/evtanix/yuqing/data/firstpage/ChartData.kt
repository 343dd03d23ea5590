/*
 * Holds one chart point, a string key paired with a float value, both defaulted.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class ChartData(
    val key: String = "",
    val value: Float = 0F
)
