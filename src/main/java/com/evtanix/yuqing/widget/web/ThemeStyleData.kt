/*
 * Theme change request from JS. style takes one of the three constants below and defaults to day
 * style when omitted.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

/**
 * js 桥接方法使用，修改主题
 */
@Keep
data class ThemeStyleData (
    val style: Int? = TYPE_DAY_STYLE
) {
    companion object {
        /**
         * 跟随系统
         */
        const val TYPE_FOLLOW_STYLE = 0
        /**
         * 白天模式
         */
        const val TYPE_DAY_STYLE = 1
        /**
         * 暗黑模式
         */
        const val TYPE_DARK_STYLE = 2
    }
}
