package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * One function of the service tab: its key (for the recently-used list), label, icons for the
 * light and dark themes and the scheme it opens.
 */
@Keep
data class ServiceDataItems(
    val key: String?,
    val label: String?,
    val icon: String?,
    val icon_dark: String?,
    val scheme_url: String?
)
