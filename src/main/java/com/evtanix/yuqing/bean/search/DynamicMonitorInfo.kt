/*
 * Serializable monitor flags defaulting to false, plus nullable scheme URLs and group id that have
 * no defaults and must be passed.
 */
package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DynamicMonitorInfo(
    val is_monitor: Boolean = false,
    val can_add_listed_group: Boolean = false,
    val monitor_list_scheme_url: String?,
    val dynamic_detail_scheme_url: String?,
    val group_id: String?
) : Serializable
