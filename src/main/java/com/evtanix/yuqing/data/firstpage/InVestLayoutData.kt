/*
 * Holds a titled stock entry with rate, scheme URL and a ChartData series, all nullable.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class InVestLayoutData(
    val title: String?,
    val stock_name: String?,
    val rate: Float?,
    val scheme_url: String?,
    val chart: List<ChartData>?,
)
