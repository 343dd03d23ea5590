package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep

/**
 * 会员基础信息
 * 用户id
 * 用户昵称
 * 手机号
 * 会员代码
 * 会员名称
 * 会员到期时间
 * 会员注册时间
 */
@Keep
data class MemberData(
    val user_id:String?,
    val nickname:String?,
    val mobile:String?,
    val grade:String?,
    val grade_name:String?,
    val expire_time:Long?,
    val register_time:Long?
)
