/*
 * Holds company registration and stock details as nullable strings, so dates and capital stay
 * unparsed.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomeFlashNewsCompany(
    val established_date: String? = null,
    val legal_representative: String? = null,
    val org_id: String? = null,
    val org_name: String? = null,
    val reg_capital_pub: String? = null,
    val stock_code: String? = null,
    val stock_name: String? = null,
)
