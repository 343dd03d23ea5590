/*
 * A shared no-argument callback that runs MonitorInitializer.init. ConfigManager.initConfig passes
 * it to UpdateChecker.fetchUpdateCheck, which invokes it when the update request completes.
 */
package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.utils.monitor.MonitorInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MonitorInitAction extends Lambda<Unit> implements Function0<Unit> {
    public static final MonitorInitAction INSTANCE = new MonitorInitAction();

    MonitorInitAction() {
        super(0);
    }

    private final void runInit() {
        MonitorInitializer.init();
    }

    @Override
    public Unit invoke() {
        runInit();
        return Unit.INSTANCE;
    }
}
