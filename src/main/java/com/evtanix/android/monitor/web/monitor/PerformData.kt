/*
 * Holds the mutable state of one white-screen monitoring session. The three constructor values are
 * fixed at attach time, and the body fields are filled in as page details, JavaScript results and
 * errors arrive. PerformDataPacker reads these fields, packs them and partly resets them.
 */
package com.evtanix.android.monitor.web.monitor

import org.json.JSONObject

/**
 * 白屏监控传入参数定义
 *
 * @param attachElapsedTime navigation启动时CLOCK_BOOTTIME开机到现在的总时间
 * @param traceId 每个PerformData实例的id
 * @param pushPerformance 是否上传性能日志
 */
data class PerformData(val attachElapsedTime: Long, val traceId: String, val pushPerformance: Boolean) {
    /**
     * Properties declared in the class body are left out of the data-class equals, hashCode and
     * copy, so instances compare only by attachElapsedTime, traceId and pushPerformance.
     */
    var isWhiteScreen: Boolean = false
    var url = ""                // 用户访问的页面地址
    var performanceResult = "" // 页面加载期间的performance数据
    var entriesResult = ""     //页面运行期的网络耗时数据
    var currentUrl: String? = ""         // onRenderProcessGone回调时拿不到最新url，先记录下currentUrl
    var userAgent = ""          // 页面的UserAgent
    var hasBeenmodified: Boolean = false   // 标识performanceResult是否已被修改
    var errorMsg: MutableList<String> = mutableListOf()           // 错误信息
    var costTime: Long = 0
    var startTime: Long = 0
    var dns = ""
    var hasFinished: Boolean = false
    var pushLoadCount: Boolean = false
    var extData = JSONObject()  // 业务方信息

    var page: String? = null  // 业务定义的页面信息

    var resultCount: Int = 0        // 已返回的js结果数，达到2时上传
    var jamTime: Long = 0           // js test检测耗时
    var whiteScreenRate = 0F        // 白屏整体检测的白屏检测率
    var lastPerfCheck: Long = 0     // 最新的白屏检测时间戳 单位毫秒
    var sendLogResult = false       // 白屏结果日志是否已经发送
    var errorCode = 0               //白屏错误的errorCode
    var requestHeader: String? = null    // 请求的请求头
    /**
     * Prints only the white-screen flag, then each error message on its own line; all other fields
     * are omitted.
     */
    override fun toString(): String {
        val buffer = StringBuffer().append("isWhiteScreen:").append(isWhiteScreen).append("; errorMsg:")
        errorMsg.forEach {
            buffer.append("\n$it")
        }
        return buffer.toString()
    }
}
