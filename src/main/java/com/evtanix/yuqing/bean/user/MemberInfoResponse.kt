/*
 * Wraps nullable MemberData with a nullable status code and message.
 */
package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep

@Keep
data class MemberInfoResponse(
    val status_code:Int?,
    val status_msg:String?,
    val data:MemberData?
)
