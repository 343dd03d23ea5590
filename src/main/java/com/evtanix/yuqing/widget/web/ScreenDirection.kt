package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

/**
 * js 桥接方法使用，修改屏幕模式
 */
@Keep
data class ScreenDirection(
    val isHorizontal: Int? = 0
)
