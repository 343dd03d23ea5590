/*
 * A titled, nullable EnterpriseDetailGongge list with a mutable selection flag that defaults to
 * false.
 */
package com.evtanix.yuqing.bean.enterprise

import androidx.annotation.Keep
import com.evtanix.yuqing.bean.EnterpriseDetailGongge

@Keep
data class EnterpriseDetailGonggeList(
    var title: String? = null,
    var isSelect: Boolean = false,
    var list: List<EnterpriseDetailGongge>? = null
)
