/*
 * Wraps a single nullable method string in a data class.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class TestAppToH5(val method: String?)
