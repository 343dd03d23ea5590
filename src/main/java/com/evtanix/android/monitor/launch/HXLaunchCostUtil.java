/*
 * Static entry point for launch timing. Each method fetches the LaunchCostMonitor registered under
 * monitorName from the LaunchCostManager singleton and forwards the call to it. A monitor is
 * created the first time its name is used, and a null name selects the monitor stored under
 * "default". Calls that share a name therefore share the same stage map, so a start and its
 * matching finish must use the same name.
 */
package com.evtanix.android.monitor.launch;

import com.evtanix.android.monitor.launch.bean.CostStageBean;
import com.evtanix.android.monitor.launch.monitor.LaunchCostMonitor;

import java.util.Map;

public final class HXLaunchCostUtil {

    public static final HXLaunchCostUtil INSTANCE = new HXLaunchCostUtil();

    private HXLaunchCostUtil() {
        // do nothing
    }

    /**
     * Never returns null: the manager creates and stores a new monitor for a name it has not seen
     * yet.
     */
    public final LaunchCostMonitor getMonitor(String monitorName) {
        return LaunchCostManager.Companion.getInstance().getMonitor(monitorName);
    }

    /**
     * Starting the Application stage first resets the monitor, dropping any stages, extra info and
     * custom event id left from an earlier launch.
     */
    public void onApplicationStart(String monitorName) {
        getMonitor(monitorName).onApplicationStart();
    }

    public void onApplicationFinished(String monitorName) {
        getMonitor(monitorName).onApplicationFinished();
    }

    public void onLogoPageStart(String monitorName) {
        getMonitor(monitorName).onLogoPageStart();
    }

    public void onLogoPageFinished(String monitorName) {
        getMonitor(monitorName).onLogoPageFinished();
    }

    public void onHomePageStart(String monitorName) {
        getMonitor(monitorName).onHomePageStart();
    }

    public void onHomePageFinished(String monitorName) {
        getMonitor(monitorName).onHomePageFinished();
    }


    public void onStageStart(String monitorName, String tag) {
        getMonitor(monitorName).onStageStart(tag);
    }

    public void onStageFinished(String monitorName, String tag) {
        getMonitor(monitorName).onStageFinished(tag);
    }

    /**
     * Merges into the monitor's extra info; a later call with the same key overwrites the earlier
     * value.
     */
    public void onFullStageAddition(String monitorName, Map<String, ? extends Object> addition) {
        getMonitor(monitorName).onAdditionInfo(addition);
    }

    /**
     * Sends the collected data as one event and then resets the monitor, so a second call with no
     * new stages sends nothing.
     */
    public void onPostLaunchCost(String monitorName) {
        getMonitor(monitorName).postLaunchCost();
    }

    public void onStageError(String monitorName, String tag, String errorType, String errorMessage) {
        getMonitor(monitorName).onStageError(tag, errorType, errorMessage);
    }

    /**
     * Returns the stage's cost, -1 if the stage was started but not finished, or -2 if no such
     * stage exists.
     */
    public long getStageCost(String monitorName, String tag) {
        return getMonitor(monitorName).getStageCost(tag);
    }

    public CostStageBean getStage(String monitorName, String tag) {
        return getMonitor(monitorName).getStage(tag);
    }

    public void setStageCost(String monitorName, String tag, long cost) {
        getMonitor(monitorName).setStageCost(tag,cost);
    }

    public void setCustomEventId(String monitorName, String eventId) {
        getMonitor(monitorName).setCustomEventId(eventId);
    }

    public void setDirtyAndClear(String monitorName) {
        getMonitor(monitorName).setDirtyAndClear();
    }
}
