package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * 跳转支付所需数据
 */

@Keep
data class OpenPayData(val paymode: String?,
                       val pid: Int?,
                       val package_count: Int?,
                       val price: String?,
                       val source: String?,
                       val comefrom: String?,
                       val sales_id: String? = null,
                       val activity_id: String? = null  //活动标识
)
