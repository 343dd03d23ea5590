/*
 * Groups a nullable Product list under a type and type tag.
 */
package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MembershipConfig(
    val type:String?,
    val type_tag:String?,
    val product:List<Product>?
):Serializable
