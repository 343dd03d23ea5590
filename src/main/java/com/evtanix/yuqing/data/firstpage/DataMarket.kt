/*
 * Response holding a status code, message and an untyped data list.
 */
package com.evtanix.yuqing.data.firstpage

data class DataMarket(val status_code: String? = "",
                      val status_msg: String? = "",
                      val data: List<Any>? = emptyList() )
