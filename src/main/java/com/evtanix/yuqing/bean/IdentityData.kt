/*
 * Describes one identity entry; icon and both flags are mutable, flags defaulting false.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class IdentityData(
    val identity_key: String?,
    val identity_name: String?,
    var icon: String?,
    var is_skipped: Boolean = false,
    var is_select: Boolean = false
)
