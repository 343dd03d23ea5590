/*
 * Holds page-load timestamps; each defaults to 0 and stays mutable, so the timings can be filled
 * in one by one as loading progresses.
 */
package com.evtanix.yuqing.utils.monitor

import androidx.annotation.Keep

@Keep
data class PageLoadPerformanceModel(
    var pageContentLoadedTime: Long = 0, // 页面内容加载时间
    var pageCreateTime: Long = 0,  // 页面创建时间
    var pageCreatedTime:Long =0,
    var pageRequestTime: Long = 0,  // 请求开始时间
    var pageRequestedTime: Long = 0,  // 请求结束时间
    var pageIntentTime: Long = 0,   // 页面跳转时间
)
