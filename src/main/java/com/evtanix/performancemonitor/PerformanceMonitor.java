/*
 * start acts once per process. It fixes the context and the PerformanceMonitorContext that the
 * rest of the monitor reads through getPMContext. It then configures security mode before
 * installing the crash handler that calls its onCrash.
 */
package com.evtanix.performancemonitor;

import android.content.Context;

import com.evtanix.performancemonitor.exceptionmonitor.ExceptionMonitor;
import com.evtanix.performancemonitor.securitymode.SecurityMode;

/**
 * Entry of the performance monitor: crash capture and the security mode that protects an app
 * that keeps crashing at start. The first start wins; later starts are ignored.
 */
public final class PerformanceMonitor {
    /**
     * Begins as an uninitialized built-in context, so getPMContext never returns null, even before
     * start.
     */
    private static volatile PerformanceMonitorContext pmContext = new PerformanceMonitorContext();
    private static volatile boolean started;

    private PerformanceMonitor() {
    }

    public static synchronized void start(EntryParameter parameter) {
        if (started || parameter == null || parameter.getContext() == null) {
            return;
        }
        // Set before any setup, so a start that throws part-way is not repeated by a later call.
        started = true;
        Context context = parameter.getContext().getApplicationContext() != null
                ? parameter.getContext().getApplicationContext() : parameter.getContext();
        PerformanceMonitorContext mpmContext = parameter.getMpmContext();
        if (mpmContext != null) {
            // A supplied context that is already initialized keeps its own context and provider.
            if (!mpmContext.isInitialized()) {
                mpmContext.init(context, mpmContext);
            }
            pmContext = mpmContext;
        } else {
            pmContext.init(context, pmContext);
        }
        if (parameter.isSecurityModeSwitch() && parameter.getSecurityModeConfig() != null) {
            SecurityMode.INSTANCE.start(context, parameter.getSecurityModeConfig());
        }
        if (parameter.isExceptionSwitch()) {
            ExceptionMonitor.start(context);
        }
    }

    public static PerformanceMonitorContext getPMContext() {
        return pmContext;
    }
}
