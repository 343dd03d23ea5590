/*
 * Wraps one nullable flag, is_app_new; unlike its siblings, not Serializable.
 */
package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep

@Keep
data class TaskData(
        val is_app_new: Boolean?
)
