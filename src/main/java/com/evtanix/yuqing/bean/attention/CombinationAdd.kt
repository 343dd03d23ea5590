/*
 * Carries a nullable query limit that defaults to 2 when the argument is omitted.
 */
package com.evtanix.yuqing.bean.attention

import androidx.annotation.Keep

/**
 * Keeps the class and its field names from being removed or renamed by code shrinking.
 */
@Keep
data class CombinationAdd(
    val query_limit: Int? = 2
)
