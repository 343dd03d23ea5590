/*
 * Describes one notification switch: a non-null show_type channel, a type key, a flag defaulting
 * to false and extra text, with companion constants naming the known string values.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class NotificationSwitchData(
        /*
        WECHAT：微信推送
        PUSH：第三方推送
        EMAIL：邮件推送
        */
        val show_type: String,
        //企业搜索-订阅开关
        val type: String?,
        val flag: Boolean? = false,
        //描述
        val extra: String?
) {
    companion object {
        const val COMPANY_SWITCH_SEARCH_SUBSCRIBE = "COMPANY_SEARCH_SUBSCRIBE"

        const val SHOW_TYPE_WECHAT = "WECHAT"
        const val SHOW_TYPE_PUSH = "PUSH"
        const val SHOW_TYPE_EMAIL = "EMAIL"

        /**
         * Keys joining the subscribe type with a channel; only WeChat and push variants are
         * defined.
         */
        const val COMPANY_SEARCH_SUBSCRIBE_WECHAT = "COMPANY_SEARCH_SUBSCRIBE_WECHAT"
        const val COMPANY_SEARCH_SUBSCRIBE_PUSH = "COMPANY_SEARCH_SUBSCRIBE_PUSH"
    }
}
