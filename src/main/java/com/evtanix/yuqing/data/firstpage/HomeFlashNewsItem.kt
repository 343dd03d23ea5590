/*
 * One flash news entry; every field is nullable and defaults to null, except company_list, which
 * starts as an empty list.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeFlashNewsItem(
    val company_list: List<HomeFlashNewsCompany>? = listOf(),
    val cur_timestamp: Long? = null,
    val digest: String? = null,
    val display_time: Long? = null,
    val id: Int? = null,
    val import_level: Int? = null,
    val title: String? = null,
    val uuid: String? = null
)
