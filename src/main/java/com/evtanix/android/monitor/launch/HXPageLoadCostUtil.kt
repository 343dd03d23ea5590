package com.evtanix.android.monitor.launch

import com.evtanix.android.monitor.launch.monitor.PageLoadCostMonitor

/**
 * 启动页面监控代理类
 */
object HXPageLoadCostUtil {

    /**
     * 根据页面名称和业务名称获取页面加载监控工具
     *
     * @param pageName 页面名称
     * @param bizName 业务名称 默认 "default"
     * @return [PageLoadCostMonitor]
     */
    @JvmOverloads
    fun getMonitor(
        pageName: String?,
        bizName: String? = "default"
    ): PageLoadCostMonitor {
        // Equal page and business names return the same cached monitor, so callers share its stage
        // state.
        return PageLoadCostManager.getInstance().getMonitor(pageName, bizName)
    }
}
