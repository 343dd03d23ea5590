/*
 * Wraps a nullable slideEnabled flag, so readers must handle null too.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class JsSlideData(
    val slideEnabled: Boolean?
)
