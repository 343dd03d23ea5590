/*
 * Holds only a no-argument callback, with no other state to compare or copy.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class DataLimitLoginErrorData(val onClickAction: () -> Unit)
