/*
 * Immutable record of one ranking chart entry, where every field may be null.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class EnterpriseLabelRank(
    val chart_name: String?,
    val publish_date: String?,
    val publish_unit: String?,
    val ranking: String?,
    val main_chart: String?,
    val chart_url: String?
)
