package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

/**
 * js 方法使用，获取开关状态
 */
@Keep
data class TestSwitchOn (
    /**
     * 开关类型
     */
    val type: String?,
    /**
     *  0关闭1开启
     */
    val switchOn: Int? = 0,
)
