/*
 * Holds the one host-supplied IUrlConfig for the monitor in a lazily created singleton and answers
 * URL lookups from it. Builder.build checks urlConfigExist, so setURLConfig must run first. Every
 * getter returns an empty string while no config is set. The block-file, online-number and ELK
 * getters also turn a null value from the config into an empty string, while the others pass that
 * null through. The path constants are separate from the config and are not read by these getters.
 */
package com.evtanix.android.monitor;

public final class HXMonitorUrlManager {

    private IUrlConfig config;

    private HXMonitorUrlManager() {
    }

    /**
     * 错误数据上报路径
     */
    public static final String ERROR_INFO_URL = "/apm/v1/error_log";

    /**
     * 性能数据上报路径
     */

    public static final String PERF_METRIC_URL = "/apm/v1/perf_metric";

    /**
     * 阻塞日志上报
     */
    public static final String BLOCK_EXCEPTION_FILE_URL = "/apm/api/v1/hung_log";

    /**
     * 客户端开关配置拉取
     */
    public static final String CLIENT_SWITCH_CONFIG_URL = "/apm/v1/get_switch_config";


    /**
     * 客户阈值配置拉取
     */
    public static final String CLIENT_SWITCH_THRESHOLD_URL = "/apm/v1/get_threshold_config";


    /**
     * 基础信息上报
     */
    public static final String BASE_INFO_URL = "/apm/v1/base_info";

    /**
     * 客户端 Online Number 监测
     */
    public static final String ONLINE_NUMBER_MONITOR_URL = "/apm/v1/online_event";

    /**
     * Holder idiom: the instance is created when SingletonHolder is first touched, and class
     * initialisation makes that creation happen once across threads.
     */
    public static HXMonitorUrlManager getInstance() {
        return HXMonitorUrlManager.SingletonHolder.INSTANCE;
    }

    /**
     * Rejecting null keeps urlConfigExist true once it has been set; a later call replaces the
     * earlier config.
     */
    public void setURLConfig(IUrlConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("url config can not be null");
        }
        this.config = config;
    }

    public boolean urlConfigExist() {
        return this.config != null;
    }

    public String getBlockFileUploadUrl() {
        return config != null && config.getBlockFileUploadUrl() != null ? config.getBlockFileUploadUrl() : "";
    }

    public String getErrorUploadUrl() {
        return config != null ? config.getErrorUploadUrl() : "";
    }

    public String getMetricUploadUrl() {
        return config != null ? config.getMetricUploadUrl() : "";
    }

    public String getBaseInfoUploadUrl() {
        return config != null ? config.getBaseInfoUploadUrl() : "";
    }

    public String getSwitchConfigUrl() {
        return config != null ? config.getSwitchConfigUrl() : "";
    }

    public String getStrategyConfigUrl() {
        return config != null ? config.getStrategyConfigUrl() : "";
    }

    public String getOnlineNumberUrl() {
        return config != null && config.getOnlineNumberUrl() != null ? config.getOnlineNumberUrl() : "";
    }

    public String getElkUploadUrl() {
        return config != null && config.getElkUploadUrl() != null ? config.getElkUploadUrl() : "";
    }

    private static class SingletonHolder {
        static final HXMonitorUrlManager INSTANCE = new HXMonitorUrlManager();
    }
}
