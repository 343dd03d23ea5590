/*
 * Pairs a permission_key with whether it is limited and its Popup list.
 */
package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Restriction(
        val permission_key: String?,
        val limited: Boolean?,
        val popup: List<Popup>?
) : Serializable
