/*
 * Carries one enterprise honor record: title, date, level, announcement attachment, description
 * and a jump link. Every field is nullable and immutable.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class EnterpriseLabelHonor(
    /** 标题 */
    val title: String?,
    /** 日期 */
    val publish_date: String?,
    /** 荣誉级别 */
    val recognition_level: String?,
    /** 公告标题 */
    val announcement_title: String?,
    /** 公告文件类型 */
    val attachment_type: String?,
    /** 公告链接 */
    val attachment_url: String?,
    /** 内容 */
    val description: String?,
    /** 跳转链接 */
    val more_honor_scheme_url: String?
)
