/*
 * Screenshot configuration with a single switch that defaults to off.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class ScreenShotConfig(
    val switch: Boolean = false,
)
