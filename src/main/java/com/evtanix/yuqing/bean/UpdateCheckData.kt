package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * The app update check answer (/appinfo/checkUpdate): the newest version, the version each app
 * store is still reviewing (the prompt is withheld there), and the notes and download URL that the
 * update dialog shows.
 */
@Keep
data class UpdateCheckData(
    val version: String? = null,
    val examine: String? = null,
    val huawei_examine: String? = null,
    val xiaomi_examine: String? = null,
    val oppo_examine: String? = null,
    val vivo_examine: String? = null,
    val content: String? = null,
    val url: String? = null
)
