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
 * The app update check answer (/appinfo/checkUpdate): the newest version, the version each app
 * store is still reviewing (the prompt is withheld there), and the notes and download URL that the
 * update dialog shows.
    val version: String? = null,
    val examine: String? = null,
    val huawei_examine: String? = null,
    val xiaomi_examine: String? = null,
    val oppo_examine: String? = null,
    val vivo_examine: String? = null,
    val content: String? = null,
    val url: String? = null
