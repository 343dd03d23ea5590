/*
 * Response wrapper mapping string keys to ChatDataDTO lists, with status fields defaulting to
 * empty strings.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeBottomChatData constructor(
    val data: Map<String, ChatDataDTO>?,
    val status_code: String? = "",
    val status_msg: String? = "",
)
