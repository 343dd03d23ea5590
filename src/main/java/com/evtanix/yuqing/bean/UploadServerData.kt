/*
 * Holds nullable base and path addresses, a download flag and supported upload types.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class UploadServerData(
    val baseAddress: String?,
    val pathAddress: String?,
    val isDownload: Boolean? = false,
    val uploadSupportTypes: List<String>? = null
)
