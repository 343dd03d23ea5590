/*
 * Wraps a single nullable Long named timeinterval.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class TimeIntervalDTO(
    val timeinterval : Long?
)
