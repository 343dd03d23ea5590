/*
 * Holds one follow option for a dialog list; select is mutable and defaults to false.
 */
package com.evtanix.yuqing.view.dialog

import androidx.annotation.Keep

@Keep
data class SelectFollowBean(
    val name: String?,
    val desc: String?,
    val event: String?,
    var select: Boolean = false
)
