/*
 * Response wrapper around one nullable ImageDTO; status code and message default to empty strings.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep
import com.evtanix.yuqing.bean.ImageDTO

@Keep
data class HomeSideFloatData(
    val data: ImageDTO?,
    val status_code: String? = "",
    val status_msg: String? = "",
)
