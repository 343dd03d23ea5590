/*
 * Pairs an image string with a nullable scheme_url, both optional.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class ImageDTO(
        val image: String?,
        val scheme_url: String?
)
