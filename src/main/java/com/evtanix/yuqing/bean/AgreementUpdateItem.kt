/*
 * One changed agreement inside AgreementUpdateData, giving its type, title and latest version
 * string.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only latestVersion has a SerializedName key; type and title map by their property names.
 */
@Keep
data class AgreementUpdateItem(
    /**
     * 协议类型 (PRIVACY-隐私政策, AGREEMENT-用户协议)
     */
    val type: String?,
    
    /**
     * 协议标题
     */
    val title: String?,
    
    /**
     * 协议最新版本
     */
    @SerializedName("latest_version")
    val latestVersion: String?
) {
    companion object {
        /**
         * 用户协议类型
         */
        const val TYPE_AGREEMENT = "AGREEMENT"

        /**
         * 隐私政策类型
         */
        const val TYPE_PRIVACY = "PRIVACY"
    }
}
