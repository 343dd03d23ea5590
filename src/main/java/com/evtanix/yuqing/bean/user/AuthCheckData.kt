package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 鉴权信息
 * grade 会员等级
 * restriction 受限项列表
 */
@Keep
data class AuthCheckData(
    val grade: String?,
    val restriction: List<Restriction>?
) : Serializable
