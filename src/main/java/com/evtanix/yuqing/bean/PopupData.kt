/*
 * Popup content with a read flag that defaults to true when it is omitted.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class PopupData(
    val is_read: Boolean = true,
    val content: String?,
)
