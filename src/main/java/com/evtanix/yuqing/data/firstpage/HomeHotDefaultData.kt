/*
 * Wraps a nullable list of hot entries; both status fields default to empty strings.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeHotDefaultData(
    val data: List<HomeHotDtoData>?,
    val status_code: String? = "",
    val status_msg: String? = ""
)
