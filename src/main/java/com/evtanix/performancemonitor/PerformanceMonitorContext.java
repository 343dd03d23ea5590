package com.evtanix.performancemonitor;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the performance monitor knows of the app: its context, ids and versions, and the current
 * user. Apps subclass it (YQPMContext) to provide their own values.
 */
public class PerformanceMonitorContext {
    private Context context;
    private PerformanceMonitorContext provider = this;
    private String userId;

    /**
     * provider answers the provide* questions; it is usually this context itself.
     */
    public void init(Context context, PerformanceMonitorContext provider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.provider = provider != null ? provider : this;
        initUserInfo();
    }

    public boolean isInitialized() {
        return context != null;
    }

    public Context provideContext() {
        return context;
    }

    /**
     * The monitor's app id; by default the package name.
     */
    public String provideAppId() {
        return context != null ? context.getPackageName() : "";
    }

    public String provideUid() {
        return "";
    }

    public String provideSvnVersion() {
        return "";
    }

    public String provideVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /**
     * Reads the current user again, after a sign-in or sign-out.
     */
    public void initUserInfo() {
        userId = provider.provideUid();
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public PerformanceMonitorContext getProvider() {
        return provider;
    }
}
