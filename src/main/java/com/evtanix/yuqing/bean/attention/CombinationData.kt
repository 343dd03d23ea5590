/*
 * Top-level wrapper whose nullable map leads to the COMMON and GOLD entries of CombinationDataMap.
 */
package com.evtanix.yuqing.bean.attention

import androidx.annotation.Keep

@Keep
data class CombinationData(
    val map: CombinationDataMap?
)
