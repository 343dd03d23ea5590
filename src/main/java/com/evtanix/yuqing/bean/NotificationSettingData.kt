/*
 * Titled notification settings group holding a list of NotificationSwitchData switches.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class NotificationSettingData(
        val title: String?,
        val sub_title: String?,
        val switch_list: List<NotificationSwitchData>?
)
