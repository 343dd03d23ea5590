/*
 * Response wrapper whose status code, message and header data are all nullable and must be passed
 * explicitly.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomePageHeaderDTO(
    val status_code: String?,
    val status_msg: String?,
    val data: HomePageHeaderData?,
)
