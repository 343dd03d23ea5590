/*
 * Holds a titled stock entry with text content and a list of StockData, every field nullable.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class RelatedStockData(
    val title: String?,
    val stock_name: String?,
    val rate: Float?,
    val scheme_url: String?,
    val content: String?,
    val list: List<StockData>?,
)
