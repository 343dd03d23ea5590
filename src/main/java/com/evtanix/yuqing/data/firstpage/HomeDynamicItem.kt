/*
 * One dynamic entry with text, HomePageTagData tags, a Long display time and scheme URL, all
 * optional.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeDynamicItem(
    val content: String? = null,
    val tags: List<HomePageTagData>? = listOf(),
    val title: String? = null,
    val display_time: Long? = null,
    val scheme_url: String? = null
)
