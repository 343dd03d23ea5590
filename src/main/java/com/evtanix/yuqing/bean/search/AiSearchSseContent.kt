/*
 * Pairs nullable state and result strings, both defaulting to null.
 */
package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep

@Keep
data class AiSearchSseContent(
    val state: String? = null,
    val result: String? = null
)
