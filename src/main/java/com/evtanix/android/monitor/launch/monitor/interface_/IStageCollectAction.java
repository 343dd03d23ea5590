package com.evtanix.android.monitor.launch.monitor.interface_;

/**
 * The start and finish calls for one stage share the same stageId.
 */
public interface IStageCollectAction {
    /**
     * 阶段耗时开始采集
     *
     * @param stageId 阶段名称(应用启动/logo页/首页)
     */
    void onStageStart(String stageId);

    /**
     * 阶段耗时结束采集
     *
     * @param stageId 阶段名称(应用启动/logo页/首页)
     */
    void onStageFinished(String stageId);
}
