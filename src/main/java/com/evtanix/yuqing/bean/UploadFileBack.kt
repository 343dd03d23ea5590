/*
 * Upload result pairing a required success flag with a nullable HxFile.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class UploadFileBack(
    val data: HxFile?,
    val isSuccess: Boolean
)
