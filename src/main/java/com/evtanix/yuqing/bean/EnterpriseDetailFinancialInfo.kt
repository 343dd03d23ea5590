package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * The enterprise page's finance-analysis module: the address of its web report.
 */
@Keep
data class EnterpriseDetailFinancialInfo(val url: String?)
