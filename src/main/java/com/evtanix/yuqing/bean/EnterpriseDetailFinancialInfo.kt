package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * The enterprise page's finance-analysis module: the address of its web report, and the title and
 * "more" link of the header row the presenter puts above it.
 */
@Keep
data class EnterpriseDetailFinancialInfo @JvmOverloads constructor(
    val url: String?,
    val title: String? = null,
    val scheme_url: String? = null
)
