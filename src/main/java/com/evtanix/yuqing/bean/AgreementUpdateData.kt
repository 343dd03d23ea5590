/*
 * Gson payload saying whether agreements changed, listing the changed ones as AgreementUpdateItem
 * entries.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * updateItems is nullable, so callers must handle an absent list.
 */
@Keep
data class AgreementUpdateData(
    /**
     * 是否需要更新协议
     */
    @SerializedName("need_update")
    val needUpdate: Boolean,
    
    /**
     * 更新时间
     */
    @SerializedName("update_time")
    val updateTime: Long,
    
    /**
     * 更新的协议项目列表
     */
    @SerializedName("update_items")
    val updateItems: List<AgreementUpdateItem>?
)
