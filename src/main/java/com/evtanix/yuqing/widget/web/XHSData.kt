/*
 * Groups a nullable title, content and list of image strings.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class XHSData(
    val title: String?,
    val content: String?,
    val imageList: List<String>?
)
