package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

/**
 * @Description    加群模型
 **/
@Keep
data class JoinQQGroup(
    val qqNumber :String?,
    val key:String?
)
