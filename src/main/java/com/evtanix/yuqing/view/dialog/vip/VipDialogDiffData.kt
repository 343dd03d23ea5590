package com.evtanix.yuqing.view.dialog.vip

import androidx.annotation.Keep

/**
 * 会员弹窗接口返回的数据
 */
@Keep
data class VipDialogDiffData(
    val displayType: String?
)
