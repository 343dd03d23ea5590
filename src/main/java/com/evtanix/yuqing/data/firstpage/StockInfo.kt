package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

/**
 * 首页股票信息数据
 */
@Keep
data class StockInfo(
    val sub_content:String? = "",
)
