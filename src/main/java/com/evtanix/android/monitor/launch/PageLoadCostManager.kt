/*
 * Keeps one PageLoadCostMonitor per business name and page name in a process-wide singleton.
 * Monitors are created on first lookup, so later lookups with the same pair return the same
 * instance.
 */
package com.evtanix.android.monitor.launch

import com.evtanix.android.monitor.launch.monitor.PageLoadCostMonitor

/**
 * 页面加载监控管理类
 */
internal class PageLoadCostManager private constructor() {

    companion object {
        internal fun getInstance() = ViewHolder.instance
    }

    // 第一层业务映射 bizName - pageMonitorMap
    private val businessOwners = mutableMapOf<String, MutableMap<String, PageLoadCostMonitor>>()

    private object ViewHolder {
        val instance = PageLoadCostManager()
    }

    fun getMonitor(pageName: String?, bizName: String? = "default"): PageLoadCostMonitor {

        // Null names fall back to "default_page" and "default", so a null pageName shares a
        // monitor with an explicit "default_page".
        val _pageName = pageName ?: "default_page"
        val _bizName = bizName ?: "default"
        val pageMonitorMap =
            businessOwners[_bizName] ?: mutableMapOf<String, PageLoadCostMonitor>().apply {
                businessOwners[_bizName] = this
            }

        return pageMonitorMap[_pageName] ?: PageLoadCostMonitor(_pageName).apply {
            pageMonitorMap[_pageName] = this
        }
    }
}
