package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.utils.monitor.MonitorInitializer;

import f.h0.c.a;
import f.h0.d.o;
import f.z;

/**
 * No-argument callback passed to fetchUpdateCheck. Invoking it initializes monitoring.
 */
final class MonitorInitAction extends o implements a<z> {
    public static final MonitorInitAction INSTANCE = new MonitorInitAction();

    MonitorInitAction() {
        super(0);
    }

    private final void runInit() {
        MonitorInitializer.init();
    }

    @Override
    public z invoke() {
        runInit();
        return z.a;
    }
}
