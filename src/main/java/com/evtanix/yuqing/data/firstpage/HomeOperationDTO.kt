/*
 * Wraps operation data with a status code and message, all nullable and without defaults.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeOperationDTO(
    val status_code: String?,
    val status_msg: String?,
    val data: HomeOperationData?
)
