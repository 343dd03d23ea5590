/*
 * Wraps one non-null list of QuestionData, the value type of HomeBottomChatData's map.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class ChatDataDTO(
    val list: List<QuestionData>,
)
