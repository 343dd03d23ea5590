/*
 * Holds a push channel's nullable category and importance strings as a Serializable value; the
 * companion offers two importance constants.
 */
package com.evtanix.yuqing.push.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HuaweiPushChannelInfo(val category: String?, val importance: String?) : Serializable {
    companion object {
        /**
         * 默认
         */
        const val IMPORTANCE_DEFAULT = "IMPORTANCE_DEFAULT"
        /**
         * 最低
         */
        const val IMPORTANCE_MIN = "IMPORTANCE_MIN"
    }
}
