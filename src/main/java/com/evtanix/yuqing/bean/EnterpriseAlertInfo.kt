package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import com.evtanix.yuqing.utils.ShareInfo
import java.io.Serializable

/**
 * An enterprise page's pop-up: title, text, button text and, for the contact unlock, what to
 * share.
 */
@Keep
data class EnterpriseAlertInfo(
    val title: String?,
    val content: String?,
    val btn_content: String?,
    val share_info: ShareInfo?
) : Serializable
