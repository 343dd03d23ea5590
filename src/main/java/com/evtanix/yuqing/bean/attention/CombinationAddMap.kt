/*
 * Pairs the two nullable limit holders, CombinationAdd and CombinationAddCode, in one value.
 */
package com.evtanix.yuqing.bean.attention

import androidx.annotation.Keep

@Keep
data class CombinationAddMap(
    val combination_add: CombinationAdd?,
    val combination_addcode: CombinationAddCode?
)
