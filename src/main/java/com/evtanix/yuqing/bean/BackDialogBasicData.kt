/*
 * Serializable dialog config; JvmOverloads lets Java callers omit limit, which then defaults to 0.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BackDialogBasicData @JvmOverloads constructor(
    val feature: String?,
    val type:Int?,
    val comefrom: String?,
    val limit: Int = 0
):Serializable
