/*
 * Pairs nullable content text with a nullable list of HomePageTagData tags.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomePageContentList(
    val content: String?,
    val tags: List<HomePageTagData>?
) {
}
