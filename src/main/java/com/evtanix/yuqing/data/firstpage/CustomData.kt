/*
 * Groups three optional sections, any of which may be null independently.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class CustomData(
    val win_bid_pos: WinBidData?,
    val invest_layout: InVestLayoutData?,
    val related_stock: RelatedStockData?
)
