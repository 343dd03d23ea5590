/*
 * Holds flash news items, a next_page flag and total, defaulting to empty, false and zero.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeFlashNewsData(
    val list: List<HomeFlashNewsItem>? = listOf(),
    val next_page: Boolean? = false,
    val total: Int? = 0
)
