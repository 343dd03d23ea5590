/*
 * Holds one group search hit: a company, its product and counts such as members, funds,
 * investments and competitors, with every field nullable.
 */
package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep

@Keep
data class GroupSearchDetail(
    val company_name: String?,
    val company_id: String?,
    val core_count: Int?,
    val group_name: String?,
    val member_count: Int?,
    val fund_count: Int?,
    val invest_count: Int?,
    val company_logo: String?,
    val product_logo: String?,
    val financing_round: String?,
    val competitor_count: Int?,
    val product_start_date:String?,
    val product_industry : String?,
    val product_name:String?
)
