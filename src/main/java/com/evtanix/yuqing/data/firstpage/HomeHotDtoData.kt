/*
 * Holds one hot entry as a content string and a scheme URL string.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeHotDtoData(
    val scheme_url: String?,
    val content: String?
)
