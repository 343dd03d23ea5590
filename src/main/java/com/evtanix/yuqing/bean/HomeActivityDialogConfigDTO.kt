package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * 首页弹窗配置
 */
@Keep
data class HomeActivityDialogConfigDTO(
    /** 活动类型 */
    val type: String?,
    /** 是否弹窗展示 */
    val popup: Boolean?,
    /** 图片URL */
    val image: String?,
    /** 跳转链接 */
    val scheme_url: String?,
    /** 弹窗图片宽高比 */
    val image_ratio: Double?
)
