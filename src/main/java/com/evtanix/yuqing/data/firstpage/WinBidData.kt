/*
 * Holds a titled stock entry with content, publish time, winning_bid text and a separately titled
 * ChartData series, every field nullable.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class WinBidData(
    val title: String?,
    val stock_name: String?,
    val rate: Float?,
    val scheme_url: String?,
    val content: String?,
    val pub_time: String?,
    val winning_bid: String?,
    val chart_title: String?,
    val chart: List<ChartData>?
)
