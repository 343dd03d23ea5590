/*
 * Carries only a click callback, so data class equality compares lambda instances.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class DataLimitNearbyVipErrorData(val onClickAction: () -> Unit) {
}
