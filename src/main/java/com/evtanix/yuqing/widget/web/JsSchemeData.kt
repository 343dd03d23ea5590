/*
 * Holds a scheme URL; needCloseH5 defaults to false when not passed in.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class JsSchemeData(
    val scheme_url: String?,
    val needCloseH5:Boolean? = false
)
