package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * The server's answer to an avatar upload.
 */
@Keep
data class AvatorUploadResult(val status_code: Int?, val status_msg: String?)
