/*
 * Display item with title, icon and content strings, all nullable.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class DocumentFunctionData(
    val title:String?,
    val icon:String?,
    val content:String?
)
