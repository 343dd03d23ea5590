/*
 * Carries a nullable integer type and a source string; the constants below name type values 0, 1
 * and 2.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class AsoDialogData(
    val type: Int?,
    val comefrom: String?
) {

    companion object {
        const val TYPE_ASO_FREE_STYLE = 1
        const val TYPE_ASO_HIGH_STYLE = 2
        const val TYPE_ASO_POOR_STYLE = 0
    }
}
