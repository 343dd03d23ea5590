/*
 * Serializable group entry with counts, a default-group flag and nullable id, key and name.
 */
package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Only is_select is mutable, and group_type falls back to "ENTERPRISE" when omitted.
 */
@Keep
data class GroupItem(
    val current_num: Int = 0,
    val max_num: Int = 0,
    val is_default: Boolean = false,
    val group_id: String?,
    val group_key: String?,
    val group_name: String?,
    var is_select: Boolean = false,
    val group_type: String = "ENTERPRISE"
) : Serializable
