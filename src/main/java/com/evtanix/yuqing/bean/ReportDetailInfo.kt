package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * 报告详情
 */

@Keep
data class ReportDetailInfo(val info_key: String?,
                            val info_value: String?,
                            val info_unit: String?)
