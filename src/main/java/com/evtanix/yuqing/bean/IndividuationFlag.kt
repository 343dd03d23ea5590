/*
 * Holds one recommend_flag, which defaults to false when not supplied.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class IndividuationFlag (
    val recommend_flag: Boolean = false
    )
