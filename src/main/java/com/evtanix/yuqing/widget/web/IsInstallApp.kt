/*
 * Wraps a single nullable appName string, kept intact by @Keep.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class IsInstallApp(
    val appName: String?
)
