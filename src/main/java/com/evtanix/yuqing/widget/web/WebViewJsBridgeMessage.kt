/*
 * Holds one bridge message; every field is mutable, nullable and defaults to null.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class WebViewJsBridgeMessage(
    var data: Any? = null,
    var type: String? = null,
    var callbackId: String? = null,
    var handlerName: String? = null,
    var responseId: String? = null,
    var responseData: Any? = null
)
