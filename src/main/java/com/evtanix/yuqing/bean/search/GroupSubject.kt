package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 股票/话题/人物 实体类
 * is_org
 * subject_id
 * subject_name
 */
@Keep
data class GroupSubject(
    val subject_name: String?,
    val is_org: Int = 1,
    val subject_id: String?
) : Serializable
