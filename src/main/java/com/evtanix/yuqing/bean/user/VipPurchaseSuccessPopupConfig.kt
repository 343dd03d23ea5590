/*
 * Popup settings where closed defaults to false and image to null.
 */
package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep

@Keep
data class VipPurchaseSuccessPopupConfig(
    val closed: Boolean = false,
    val image: String? = null
)
