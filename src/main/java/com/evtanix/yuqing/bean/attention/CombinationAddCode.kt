/*
 * Carries a nullable query limit that defaults to 10 when the argument is omitted.
 */
package com.evtanix.yuqing.bean.attention

import androidx.annotation.Keep

@Keep
data class CombinationAddCode(
    val query_limit: Int? = 10
)
