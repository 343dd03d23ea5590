/*
 * One page of group search results: total, a next-page flag and the entries.
 */
package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep

@Keep
data class GroupSearchList(
    val total: Long?,
    val next_page: Boolean?,
    val list: MutableList<GroupSearchDetail>?
)
