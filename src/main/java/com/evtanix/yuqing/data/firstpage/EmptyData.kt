/*
 * Carries one no-argument callback as its whole state, nothing else to compare.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class EmptyData(val onClickAction: () -> Unit)
