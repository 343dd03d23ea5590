/*
 * Serializable group counts defaulting to zero, with a nullable GroupItem list that has no default
 * and must be passed.
 */
package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GroupInfo(
    val current_num: Int = 0,
    val max_num: Int = 0,
    val group_list: List<GroupItem>?,
    val next_group_max_num: Int = 0,
    val next_member_max_num: Int = 0
) : Serializable
