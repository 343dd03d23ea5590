/*
 * Holds five nullable strings describing a guide entry's types, source, id and title.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class SdkGuideData(
    val configType: String?,
    val pageType: String?,
    val from: String?,
    val dataId: String?,
    val title: String?,
)
