/*
 * Holds the relative request paths for the home page and for user info, avatar and grade queries.
 */
package com.evtanix.yuqing.data.firstpage

internal object ApiConstants {
    val PATH_HOMEPAGE = "/open/app/v1/homepage"

    val PATH_GETUSERINFO = "/index"
    val PATH_GETUSERAVATAR = "/avatar_url"
    /// 获取会员的等级信息
    val PATH_GETUSERGRADEINFO = "/member/grade/topgrade"
}
