package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * The server's signed order for the WeChat pay SDK.
 */
@Keep
data class WeChatPayParam(
    val partnerid: String?,
    val prepayid: String?,
    val noncestr: String?,
    val timestamp: String?,
    val sign: String?,
    val out_trade_no: String?
)
