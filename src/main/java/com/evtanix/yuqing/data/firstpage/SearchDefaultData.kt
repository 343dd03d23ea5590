/*
 * Holds one default search entry as a keyword and content pair.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class SearchDefaultData(
    val keyword: String?,
    val content: String?
)
