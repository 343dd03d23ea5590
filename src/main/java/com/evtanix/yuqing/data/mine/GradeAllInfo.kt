/*
 * Wraps a status code and message around a nullable GradeInfo payload.
 */
package com.evtanix.yuqing.data.mine

import androidx.annotation.Keep

@Keep
data class GradeAllInfo(
    var status_code: String? = "",
    var status_msg: String? = "",
    var data: GradeInfo?
)
