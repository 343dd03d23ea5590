/*
 * Mutable pair of a link and an image string, both nullable.
 */
package com.evtanix.yuqing.bean

data class MineBannerImage(var link: String?,var image: String?)
