/*
 * Serializable, all-nullable record of an operator name and its privacy-policy name and URL.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OperatorInfo(
    val operatorName: String?,
    val operatorPrivacyName: String?,
    val operatorPrivacyUrl: String?,
):Serializable{

}
