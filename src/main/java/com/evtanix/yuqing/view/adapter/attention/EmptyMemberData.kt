package com.evtanix.yuqing.view.adapter.attention

import androidx.annotation.Keep

/**
 * Holds the callback an empty-member placeholder runs when clicked.
 */
@Keep
data class EmptyMemberData(
    val onClickAction: () -> Unit
)
