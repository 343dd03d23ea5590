package com.evtanix.android.monitor.block.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * blockCost:上一次发生卡顿的时间间隔
 * blockStack:一段时间内的堆栈合集
 * blockThreshold:卡顿的阈值
 * exceptionTime:发生卡顿的时间（毫秒）
 * freeMemory:Runtime中的freeMemory，单位是byte
 * totalMemory:Runtime中的totalMemory，单位是byte
 */


@Keep
data class BlockInfo(
    @SerializedName("hang_cost_time")
    var blockCost: Long = -1,
    @SerializedName("exception_stack")
    var blockStack: String? = null,
    @SerializedName("top_stack")
    var topStack: String? = null,
    @SerializedName("block_threshold")
    var blockThreshold: Long = -1,
    var page: String? = null,
    @SerializedName("cbsa_info")
    var cbasInfo: String? = null,
    @SerializedName("exception_time")
    var exceptionTime: Long? = null,
    var cpuRate: Int? = 0,
    var totalMemory: Long?=0,
    var freeMemory: Long?=0
)
