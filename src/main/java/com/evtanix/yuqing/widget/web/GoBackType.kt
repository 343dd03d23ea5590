/*
 * Wraps one type string, declared non-null unlike the sibling models.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class GoBackType(
    val type:String
)
