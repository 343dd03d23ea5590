/*
 * Carries one purchasable offer's values as a Serializable data class.
 */
package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Product(
        val left_top_corner: String?,
        val product_desc: String?,
        val daily_price: String?,
        val reduce_price: String?,
        val reduce_price_value: Double = 0.0,
        val is_activity: Boolean?,
        val pid: Int?,
        val sid: Int?,
        val price: Double = 0.0,
        val months: Int?,
        val days: Int?,
        val iapid: String?,
        val sales_id: String? = null,
        val activity_id: String? = null
) : Serializable
