/*
 * Pairs popN with a nullable closeType, whose two values are defined below: 0 and 1.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class CloseWebPop(
    val popN: Int?,
    val closeType: Int?
) {
    companion object {
//        关闭页面标识
        const val TYPE_CLOSE_PAGE = 0

//        关闭弹窗标识
        const val TYPE_CLOSE_DIALOG = 1
    }
}
