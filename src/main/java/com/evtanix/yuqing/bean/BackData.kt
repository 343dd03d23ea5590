/*
 * Serializable wrapper holding a nullable list of BackDialogBasicData entries.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BackData(
    val list: List<BackDialogBasicData>?
):Serializable
