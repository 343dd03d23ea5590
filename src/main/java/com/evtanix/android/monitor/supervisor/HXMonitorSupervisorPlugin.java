/*
 * Collects self-monitoring counts keyed by message in a GroupCountAggregation and flushes them as
 * mapped log messages to the upload service. initPlugin must run before pushes are kept: until
 * then, and after destroyPlugin, pushMessage returns early. A flush happens when the app goes to
 * the background, or after a push once the time since the last upload passes the configured
 * interval, or once the aggregation count passes the cache size. This plugin reads no remote
 * strategy and reports every switch as open.
 */
package com.evtanix.android.monitor.supervisor;

import androidx.annotation.NonNull;

import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.aggregator.count.GroupCountAggregation;
import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin;
import com.evtanix.android.monitor.strategy.IMonitorStrategy;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigListBean;
import com.evtanix.android.monitor.uploads.IUploadService;
import com.evtanix.android.monitor.uploads.UploadServiceManager;
import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogMessage;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.List;

public class HXMonitorSupervisorPlugin extends AbstractHXBasePlugin implements IMonitorSupervisor {

    private static final String TAG = "Monitor.Supervisor";

    private static final String MODULE_NAME = "main";

    private GroupCountAggregation groupCountAggregation;

    @NonNull
    private HXMonitorSupervisorConfig supervisorConfig;

    /**
     * Is only set in startPlugin and after a threshold flush; if startPlugin never ran it stays 0,
     * so the first push counts as timed out and flushes at once.
     */
    private long lastUploadTime;

    public HXMonitorSupervisorPlugin(@NonNull HXMonitorSupervisorConfig config) {
        this.supervisorConfig = config;
    }

    @Override
    public void destroyPlugin() {
        HXMonitorLogger.d(TAG, "supervisor destroy!");
        groupCountAggregation = null;
    }

    @Override
    public void initPlugin() {
        groupCountAggregation = new GroupCountAggregation(null);
    }

    @Override
    public void startPlugin() {
        HXMonitorLogger.d(TAG, "supervisor start!");
        lastUploadTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlugin() {
        HXMonitorLogger.d(TAG, "supervisor stop!");
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public boolean isSwitchOpen(int switchFlag) {
        return true;
    }

    @Override
    public IMonitorStrategy parseMonitorStrategy(@NonNull StrategyConfigListBean strategy) {
        return null;
    }

    /**
     * Moving to the background flushes pending counts but leaves lastUploadTime unchanged, so the
     * interval timer keeps counting from the last threshold flush.
     */
    @Override
    public void onForeground(boolean isForeground) {
        if (isForeground) return;
        pushAllMessage();
    }

    @Override
    public void pushMessage(String message, int count) {
        if (groupCountAggregation == null) {
            return;
        }
        HXMonitorLogger.d(TAG, "pushMessage:message=%s, value=%d", message, count);
        groupCountAggregation.add(message, count);

        checkIfNeedUpload();
    }

    /**
     * With the defaults, a push made 600001 ms after the last upload flushes, as does one that
     * brings getCount to 101; a count of exactly 100 does not.
     */
    private void checkIfNeedUpload() {
        boolean isTimeout = System.currentTimeMillis() - lastUploadTime > supervisorConfig.getMaxAggregationInterval();
        boolean isAggregatorCacheMount =  groupCountAggregation.getCount() > supervisorConfig.getMaxAggregatorCacheSize();

        if (isTimeout || isAggregatorCacheMount) {
            pushAllMessage();
            lastUploadTime = System.currentTimeMillis();
        }
    }

    /**
     * When no mapped upload service exists, pollAll is not called, so pending counts stay in the
     * aggregation for a later flush; exceptions are logged rather than thrown to the caller.
     */
    private void pushAllMessage() {
        if(groupCountAggregation == null){
            return;
        }
        try{
            IUploadService<LogMessage> uploadService = UploadServiceManager.INSTANCE.getMappedUploadService();
            if (uploadService != null) {
                List<AggregationParam> list =groupCountAggregation.pollAll();
                for (AggregationParam param : list) {
                    MonitorMappedLogMessage logMessage = MonitorMappedLogMessage.Companion.build(param);
                    uploadService.push(logMessage);
                }
            }
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
    }


}
