package com.evtanix.android.monitor.web;

import com.evtanix.android.monitor.web.monitor.PerformMessage;

/**
 * Web监控接口
 */
public interface IWebMonitorReporter {

    /**
     * 回调信息
     *
     * @param message msg
     */
    void onReport(PerformMessage message);
}
