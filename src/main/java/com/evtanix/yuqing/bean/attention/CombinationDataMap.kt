/*
 * Holds COMMON and GOLD, two nullable CombinationCommon values that share one shape.
 */
package com.evtanix.yuqing.bean.attention

import androidx.annotation.Keep

@Keep
data class CombinationDataMap(
    val COMMON: CombinationCommon?,
    val GOLD: CombinationCommon?
)
