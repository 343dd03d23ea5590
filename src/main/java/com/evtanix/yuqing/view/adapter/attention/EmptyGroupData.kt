/*
 * Holds the callback an empty-group placeholder runs when clicked.
 */
package com.evtanix.yuqing.view.adapter.attention

import androidx.annotation.Keep

@Keep
data class EmptyGroupData(
    val onClickAction: () -> Unit
)
