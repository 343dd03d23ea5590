/*
 * Supplies the performance monitor with the user id stored in shared preferences, and with build
 * identifiers returned as constant strings.
 */
package com.evtanix.yuqing.exceptionHandler;

import com.evtanix.performancemonitor.PerformanceMonitorContext;
import com.evtanix.yuqing.utils.SpUtils;

public class YQPMContext extends PerformanceMonitorContext {

    @Override
    public String provideUid() {
        return SpUtils.getStringSPValue("yq_sp_info", "user_id");
    }

    @Override
    public String provideSvnVersion() {
        return "4581bbb";
    }

    @Override
    public String provideVersionName() {
        return "6.1.0";
    }
}
