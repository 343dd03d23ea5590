/*
 * Every popup field, priority included, is a nullable string, so any field may be missing.
 */
package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Popup(
    val required_grade: String?,
    val display_name: String?,
    val display_msg: String?,
    val display_extra: String?,
    val display_icon: String?,
    val priority: String?
) : Serializable
