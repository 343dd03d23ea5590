package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * The address of an uploaded file.
 */
@Keep
data class UrlData(val url: String?)
