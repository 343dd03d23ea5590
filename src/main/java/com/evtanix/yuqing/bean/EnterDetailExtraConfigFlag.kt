/*
 * Pairs an integer flag with a non-null url; neither field has a default.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class EnterDetailExtraConfigFlag(
    val flag: Int,
    val url:String
)
