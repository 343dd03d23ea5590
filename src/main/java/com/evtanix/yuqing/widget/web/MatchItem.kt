/*
 * Pairs a nullable name with a nullable value as one entry.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class MatchItem(
    val name: String?,
    val value: String?
)
