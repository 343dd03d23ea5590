package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 权益配置返回
 */
@Keep
data class MemberPermissionConfig(
    val privilegeImageC2V: String?,
    val privilegeImageV2S: String?,
    val privilegeImageOnlyDiff: String?,
    val vipDialogImageC2V: String?,
    val vipDialogImageV2S: String?,
    val serviceQRCodeImage: String?,
) : Serializable
