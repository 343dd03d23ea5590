/*
 * Holds the settings for one share: type codes, image and logo URLs, link, title, text, and
 * whether to add a QR code (default true); @Keep protects it from shrinking.
 */
package com.evtanix.yuqing.utils

import androidx.annotation.Keep

@Keep
data class ShareAllInfo(
    var shareActionType: Int? = 0,
    var shareType: Int? = 0,
    var mainImageUrl: String? = null,
    var shouldAddQrCode: Boolean? = true,
    var url: String? = null,
    var logoImageUrl: String? = null,
    var title: String? = null,
    var content: String? = null,
    var vipChangeDays: Int? = null
)
