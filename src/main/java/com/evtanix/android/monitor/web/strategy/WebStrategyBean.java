/*
 * Gson-mapped web config. The five numbers are boxed, so an absent key leaves them null, while the
 * three switches are primitives that start as true. The class has a no-argument constructor, so
 * Gson runs these initializers before filling in the fields.
 */
package com.evtanix.android.monitor.web.strategy;

import androidx.annotation.Keep;

import com.evtanix.android.monitor.strategy.bean.StrategyConfigBean;
import com.google.gson.annotations.SerializedName;

/**
 * The web module's strategy config. A missing number stays null, so DefaultMonitorStrategy keeps
 * its default for it.
 */
@Keep
public class WebStrategyBean extends StrategyConfigBean {
    /**
     * Boxed, so null means the key was absent and callers must check before unboxing; 0 is a real
     * value, distinct from a missing one.
     */
    @SerializedName("slow_load_threshold")
    private Integer slowLoadThreshold;
    @SerializedName("white_screen_threshold")
    private Integer whiteScreenThreshold;
    @SerializedName("pant_interval")
    private Integer pantInterval;
    @SerializedName("jam_count")
    private Integer jamCount;
    @SerializedName("detect_delay_time")
    private Integer detectDelayTime;
    /**
     * Because of the initializer, a config without monitor_abnormal keeps true, so only an
     * explicit false turns this switch off.
     */
    @SerializedName("monitor_abnormal")
    private boolean monitorAbnormal = true;
    @SerializedName("monitor_performance")
    private boolean monitorPerformance = true;
    @SerializedName("jam_monitor")
    private boolean jamMonitor = true;

    public Integer getSlowLoadThreshold() {
        return slowLoadThreshold;
    }

    public Integer getWhiteScreenThreshold() {
        return whiteScreenThreshold;
    }

    public Integer getPantInterval() {
        return pantInterval;
    }

    public Integer getJamCount() {
        return jamCount;
    }

    public Integer getDetectDelayTime() {
        return detectDelayTime;
    }

    public boolean isMonitorAbnormal() {
        return monitorAbnormal;
    }

    public boolean isMonitorPerformance() {
        return monitorPerformance;
    }

    public boolean isJamMonitor() {
        return jamMonitor;
    }
}
