/*
 * Wraps a nullable list of search modules; both status fields default to empty strings.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeSearchDefaultData(
    val data: List<SearchDefaultModule>?,
    val status_code: String? = "",
    val status_msg: String? = ""
)
