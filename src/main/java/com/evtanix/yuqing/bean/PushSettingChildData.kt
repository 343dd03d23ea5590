/*
 * Recursive settings tree node: children reuse this type, and only flag is mutable.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class PushSettingChildData(
    val extra: String?,
    var flag: Boolean?,
    val title: String?,
    val sub_title: String?,
    val type: String?,
    val children: List<PushSettingChildData>?
)
