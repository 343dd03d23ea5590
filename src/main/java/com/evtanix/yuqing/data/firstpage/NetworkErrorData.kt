/*
 * Single-callback holder whose whole state is the function stored as onClickAction.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class NetworkErrorData(val onClickAction: () -> Unit)
