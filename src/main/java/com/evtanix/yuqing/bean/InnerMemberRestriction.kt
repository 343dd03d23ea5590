/*
 * Holds an integer query limit with nullable display type, name, message and icon.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class InnerMemberRestriction(
        val query_limit: Int,
        val display_type: String?,
        val display_name: String?,
        val display_msg: String?,
        val display_icon: String?
) {
}
