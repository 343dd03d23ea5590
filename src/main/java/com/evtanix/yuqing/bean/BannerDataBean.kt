package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * One banner of the home and service tabs, as the banner view shows it.
 */
@Keep
class BannerDataBean
