/*
 * Mutable holder for a status code and message plus a user's avatar URL, nicknames and account.
 */
package com.evtanix.yuqing.data.mine

import androidx.annotation.Keep

@Keep
data class AvatarUserInfo(
    var status_code: Int = -1,
    var status_msg: String? = "",
    var url: String? = "",
    var audit_nickname: String? = "",
    var nickname: String? = "",
    var account: String? = ""
)
