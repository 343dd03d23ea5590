/*
 * Holds nullable product and price fields for a payment, plus shared price and cfId constants.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * 支付信息
 */

@Keep
data class PayData(val productName: String?,
                   val productPrice: String?,
                   val productDesc: String?,
                   val price: Float?,
                   val cfId: String?,
                   val sId: Int?,
                   val month: Int?,
                   val cornerImage: String?) {

    companion object {
        const val SID = 434
        const val PRICE_TEST = 0.01f
        const val PRICE_ONE_YEARS = 299f
        const val PRICE_TWO_YEARS = 598f
        const val PRICE_THREE_YEARS = 598f

        /**
         * The cfId constants are strings, which matches the String? type of the cfId property.
         */
        const val CF_ID_ONE_YEARS = "-17"
        const val CF_ID_TWO_YEARS = "-21"
        const val CF_ID_THREE_YEARS = "-23"
    }
    override fun toString(): String {
         // Lists six of the eight properties and leaves out month and cornerImage, and a null
         // value prints as null, in quotes for the quoted fields.
         return "PayData(productName='$productName', productPrice='$productPrice', productDesc='$productDesc', price=$price, cfId='$cfId', sId='$sId')"
    }
}
