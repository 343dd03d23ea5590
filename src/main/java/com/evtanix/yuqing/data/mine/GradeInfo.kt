/*
 * Holds one grade record; Int fields need values, string fields default empty.
 */
package com.evtanix.yuqing.data.mine

import androidx.annotation.Keep

@Keep
data class GradeInfo(
    var seq: Int,
    var grade_level: Int,
    var is_temp: Int,
    var grade_name: String? = "",
    var grade: String? = "",
    var displaycraft: String? = "",
    var expire_time: String? = ""
) {
    /**
     * Omits is_temp, displaycraft and expire_time; null strings print as "null".
     */
    override fun toString(): String {
        return "$seq  $grade_level  $grade_name $grade"
    }
}
