/*
 * Holds one home-page sub-module entry as nullable fields, with three integer type constants in
 * its companion object.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

/**
 * 首页子模块定义数据
 */
@Keep
data class HomePageSubModule(val sub_module_type: Int?,  //子模块类别
                             val title: String?,
                             val content: String?,
                             val icon: String?,
                             val scheme_url: String?,
                             val query_count: Int?
                            ) {
    /**
     * Plain constants 0, 1 and 2; nothing in this class reads them.
     */
    companion object {
        const val MODULE_TYPE_ALL = 0
        const val MODULE_TYPE_DEFAULT = 1
        const val MODULE_TYPE_CHAT = 2
    }
}
