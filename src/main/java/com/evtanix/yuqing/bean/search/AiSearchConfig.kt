/*
 * Wraps one nullable integer result that defaults to zero.
 */
package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep

@Keep
data class AiSearchConfig(
    val result: Int? = 0
)
