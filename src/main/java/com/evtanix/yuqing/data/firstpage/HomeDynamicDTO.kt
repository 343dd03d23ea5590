/*
 * Wraps a status code, status message and HomeDynamicData payload, each nullable and defaulting to
 * null.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeDynamicDTO(
    val status_code: Int? = null,
    val status_msg: String? = null,
    val data: HomeDynamicData? = null
)
