/*
 * Wraps a nullable CombinationAddMap, which leads to both query limits.
 */
package com.evtanix.yuqing.bean.attention

import androidx.annotation.Keep

@Keep
data class CombinationCommon(
    val map: CombinationAddMap?
)
