/*
 * Maps monitor names to LaunchCostMonitor instances, one process-wide manager reached through
 * Companion.getInstance. Monitors are created on first request and are never removed, so every
 * caller using the same name works on the same monitor and its state.
 */
package com.evtanix.android.monitor.launch;

import static com.evtanix.android.monitor.launch.monitor.ConstantKt.DEFAULT_NAME;

import com.evtanix.android.monitor.launch.monitor.LaunchCostMonitor;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LaunchCostManager {

    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }


        public final LaunchCostManager getInstance() {
            return LaunchCostManager.ViewHolder.INSTANCE.getInstance();
        }

    }

    public static final Companion Companion = new Companion(null);

    /**
     * Insertion ordered; entries are only added, never removed.
     */
    private final Map<String, LaunchCostMonitor> mMonitors;

    private LaunchCostManager() {
        mMonitors = new LinkedHashMap();
    }

    public final LaunchCostMonitor getMonitor(String monitorName) {
        // Null names share the "default" entry with callers who pass "default" explicitly.
        String name = monitorName != null ? monitorName : DEFAULT_NAME;

        if (mMonitors.get(name) == null) {
            mMonitors.put(name, new LaunchCostMonitor());
        }

        Object tmp = mMonitors.get(name);

        return (LaunchCostMonitor)tmp;
    }

    /**
     * Holder class: the JVM creates the manager when this class is first initialized, on the first
     * getInstance call, and class initialization runs only once.
     */
    private static final class ViewHolder {

        public static final ViewHolder INSTANCE = new ViewHolder();

        private final static LaunchCostManager instance = new LaunchCostManager();

        public final LaunchCostManager getInstance() {
            return instance;
        }
    }


}
