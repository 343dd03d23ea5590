/*
 * Mutable banner record: a type string plus a list of MineBannerImage entries.
 */
package com.evtanix.yuqing.bean

data class MineBanner(var type: String?,var image_info: List<MineBannerImage>?)
