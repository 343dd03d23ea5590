/*
 * Serializable, all-nullable record of a typed image, its scheme URL, float size, and bth_height
 * and bth_bottom values.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PrivateDomainData(
    val type: Int?,
    val image: String?,
    val scheme_url: String?,
    val height : Float?,
    val width : Float?,
    val bth_height : Float?,
    val bth_bottom : Float?
):Serializable{

}
