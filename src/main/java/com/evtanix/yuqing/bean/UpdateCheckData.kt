package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * The latest app version and, per app store, the version under that store's review.
 */
@Keep
data class UpdateCheckData(
    val version: String?,
    val examine: String?,
    val huawei_examine: String?,
    val xiaomi_examine: String?,
    val oppo_examine: String?,
    val vivo_examine: String?
)
