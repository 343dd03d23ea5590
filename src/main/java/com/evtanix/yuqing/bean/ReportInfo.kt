package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * One report of an enterprise; type 1 shows the first two detail lines.
 */
@Keep
data class ReportInfo(
    val name: String?,
    val reportType: Int,
    val scheme_url: String?,
    val info_list: List<ReportDetailInfo>?
)
