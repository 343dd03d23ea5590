package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * A/B test settings per module.
 */
@Keep
data class AbConfigs(val config: List<AbConfig>?) {
    @Keep
    data class AbConfig(val module_type: String?, val module_data: String)
}
