/*
 * Pairs a label with a scheme_url; icon is optional, defaulting to null.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class MainFunctionData (
    val scheme_url: String?,
    val label: String?,
    val icon: String? = null
)
