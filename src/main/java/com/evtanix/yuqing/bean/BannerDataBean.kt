package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * One banner of the home and service tabs, as the banner view shows it.
 */
@Keep
class BannerDataBean(
    /** The picture. */
    var image_url: String? = null,
    /** Where a tap goes: an app scheme or a web address. */
    var scheme_url: String? = null
)
