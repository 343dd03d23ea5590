/*
 * Carries a type, match items, questions, question info and URL, all nullable.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class ShowGPTBotBarData(
    val type: String?,
    val matchItems: List<MatchItem>?,
    val questionList: List<String>?,
    val questionInfo: String?,
    val url: String?
)
