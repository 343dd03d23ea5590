/*
 * Groups search entries under an integer module type; both fields may be null.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class SearchDefaultModule(
    val module_type: Int?,
    val module_data: List<SearchDefaultData>?
)
