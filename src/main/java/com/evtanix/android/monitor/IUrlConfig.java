/*
 * Host-supplied source of upload and config-fetch URLs, registered through
 * HXMonitor.Companion.setUrlConfig and read by HXMonitorUrlManager, which turns null block-file,
 * online-number and ELK values into empty strings.
 */
package com.evtanix.android.monitor;

public interface IUrlConfig {

    /**
     * 错误日志上传路径
     */
    String getErrorUploadUrl();

    /**
     * 性能数据上传路径
     */
    String getMetricUploadUrl();

    /**
     * 较大异常日志文件上传路径，比如卡顿异常日志
     */
    String getBlockFileUploadUrl();


    /**
     * 基础信息上传路径
     */
    String getBaseInfoUploadUrl();


    /**
     * 监控策略拉取路径
     */
    String getStrategyConfigUrl();


    /**
     * 开关配置路径
     */
    String getSwitchConfigUrl();


    /**
     * online number 上报路径
     */

    String getOnlineNumberUrl();

    /**
     * ELK 日志上传路径
     */
    String getElkUploadUrl();

}
