/*
 * Carries one nullable integer result defaulting to zero, shaped like AiSearchConfig.
 */
package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep

@Keep
data class AiSearchIntentResult(
    val result: Int? = 0
)
