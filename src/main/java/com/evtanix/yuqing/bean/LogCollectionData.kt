package com.evtanix.yuqing.bean

import androidx.annotation.Keep

// 数据模型定义
@Keep
data class LogCollectionData(
    val userId: String?,
    val timestamp: String?
)
