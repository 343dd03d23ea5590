/*
 * Groups a forceRefresh value, a permission key and an optional Popup list; every field may be
 * null.
 */
package com.evtanix.yuqing.view.dialog.vip

import androidx.annotation.Keep
import com.evtanix.yuqing.bean.user.Popup

@Keep
data class VipDialogData(
    val forceRefresh: Int?,
    val permission_key: String?,
    val popup: List<Popup>?
)
