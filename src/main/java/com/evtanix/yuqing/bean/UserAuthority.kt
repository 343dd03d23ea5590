package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * Whether the user may use the message functions; without an answer they may.
 */
@Keep
data class UserAuthority(val has_authority: Boolean?) {
    fun hasAuthority(): Boolean = has_authority ?: true
}
