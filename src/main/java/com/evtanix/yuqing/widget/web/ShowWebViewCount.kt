/*
 * Wraps a single nullable type string in a data class.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class ShowWebViewCount(val type: String?)
