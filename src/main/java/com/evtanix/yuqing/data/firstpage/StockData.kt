/*
 * Pairs a stock name with its rate; either may be null.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class StockData(
    val stock_name: String?,
    val rate: Float?,
)
