package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

/**
 * js 返回数据，更新未读消息数 js 方法使用
 */
@Keep
data class UnReadNum(
    val type: Int?
)
