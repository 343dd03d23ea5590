/*
 * Holds a URL plus optional headers, which default to null.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class RequestInfo(
    val url: String,
    val headers: Map<String, String>? = null
)
