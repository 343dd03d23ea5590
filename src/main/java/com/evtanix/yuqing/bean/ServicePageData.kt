package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * The service tab's content: the function groups and the banners above them.
 */
@Keep
data class ServicePageData(val groups: List<ServiceListData>?, val banners: List<BannerDataBean>?)
