/*
 * Wraps a status code, message and attention data payload, all defaulted.
 */
package com.evtanix.yuqing.data.firstpage

data class Attention(val status_code: String? = "",
                     val status_msg: String? = "",
                     val data: AttentionData? = AttentionData())
