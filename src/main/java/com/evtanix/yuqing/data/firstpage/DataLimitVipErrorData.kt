/*
 * Pairs a list size and an integer response code with a no-argument callback.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class DataLimitVipErrorData(
    val listSize: Int,
    val responseCode: Int,
    val onClickAction: () -> Unit
)
