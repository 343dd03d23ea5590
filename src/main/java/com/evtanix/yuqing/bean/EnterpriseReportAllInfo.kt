/*
 * Titled ReportInfo list whose totalCount property turns a null total into zero.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class EnterpriseReportAllInfo(
        val title: String?,
        val total: Int?,
        val scheme_url: String?,
        val list: List<ReportInfo>?
) {
    val totalCount: Int
        get() = total ?: 0
}
