/*
 * Wraps a single no-argument callback, so data-class equality compares only that function object.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class BusinessErrorData(val onClickAction: () -> Unit)
