/*
 * Uses the same status envelope as HomeDynamicDTO, but its payload is HomeFlashNewsData.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeFlashNewsDTO(
    val status_code: Int? = null,
    val status_msg: String? = null,
    val data: HomeFlashNewsData? = null,
)
