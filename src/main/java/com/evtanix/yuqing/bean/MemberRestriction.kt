/*
 * Pairs a restricted flag with nullable InnerMemberRestriction details.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class MemberRestriction(val restricted: Boolean, val restriction: InnerMemberRestriction?) {
}
