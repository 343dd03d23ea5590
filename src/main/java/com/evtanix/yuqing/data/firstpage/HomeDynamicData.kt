/*
 * Pairs a HomeDynamicItem list with a total, defaulting to empty and zero.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeDynamicData(
    val list: List<HomeDynamicItem>? = listOf(),
    val total: Int? = 0
)
