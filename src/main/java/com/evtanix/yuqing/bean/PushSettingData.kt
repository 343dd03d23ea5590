package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * 推送设置二级条目分页数据
 */

@Keep
data class PushSettingData(val category: String?,
                           val category_key: String?,
                           val list: List<PushSettingChildData>?
)
