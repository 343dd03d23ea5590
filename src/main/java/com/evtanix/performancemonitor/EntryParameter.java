/*
 * A caller fills this options holder through setters and passes it to PerformanceMonitor.start.
 * start reads the context, the optional mpmContext, the exception switch, and the security-mode
 * switch with its config. Booleans default to false and references to null, so exception capture
 * and security mode stay off unless they are set.
 */
package com.evtanix.performancemonitor;

import android.content.Context;

import com.evtanix.performancemonitor.securitymode.SecurityModeConfig;

/**
 * What PerformanceMonitor.start switches on.
 */
public class EntryParameter {
    /**
     * start ignores the whole call when this is null; otherwise it uses the application context,
     * or this context if that is null.
     */
    private Context context;
    /**
     * When set, start makes it the global PerformanceMonitorContext in place of the built-in one,
     * calling init on it only if isInitialized is false.
     */
    private PerformanceMonitorContext mpmContext;
    /**
     * When true, start installs ExceptionHandler as the default uncaught-exception handler.
     */
    private boolean exceptionSwitch;
    private boolean blockSwitch;
    private boolean leakSwitch;
    private boolean batterySwitch;
    private boolean dataSwitch;
    private boolean thsAnrSwitch;
    private boolean thsNativeSwitch;
    private boolean logSwitch;
    /**
     * Security mode starts only when this is true and securityModeConfig is non-null; either one
     * alone does nothing.
     */
    private boolean securityModeSwitch;
    private SecurityModeConfig securityModeConfig;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PerformanceMonitorContext getMpmContext() {
        return mpmContext;
    }

    public void setMpmContext(PerformanceMonitorContext mpmContext) {
        this.mpmContext = mpmContext;
    }

    public boolean isExceptionSwitch() {
        return exceptionSwitch;
    }

    public void setExceptionSwitch(boolean exceptionSwitch) {
        this.exceptionSwitch = exceptionSwitch;
    }

    public void setBlockSwitch(boolean blockSwitch) {
        this.blockSwitch = blockSwitch;
    }

    public void setLeakSwitch(boolean leakSwitch) {
        this.leakSwitch = leakSwitch;
    }

    public void setBatterySwitch(boolean batterySwitch) {
        this.batterySwitch = batterySwitch;
    }

    public void setDataSwitch(boolean dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public void setThsAnrSwitch(boolean thsAnrSwitch) {
        this.thsAnrSwitch = thsAnrSwitch;
    }

    public void setThsNativeSwitch(boolean thsNativeSwitch) {
        this.thsNativeSwitch = thsNativeSwitch;
    }

    public boolean isLogSwitch() {
        return logSwitch;
    }

    public void setLogSwitch(boolean logSwitch) {
        this.logSwitch = logSwitch;
    }

    public boolean isSecurityModeSwitch() {
        return securityModeSwitch;
    }

    public void setSecurityModeSwitch(boolean securityModeSwitch) {
        this.securityModeSwitch = securityModeSwitch;
    }

    public SecurityModeConfig getSecurityModeConfig() {
        return securityModeConfig;
    }

    public void setSecurityModeConfig(SecurityModeConfig securityModeConfig) {
        this.securityModeConfig = securityModeConfig;
    }
}
