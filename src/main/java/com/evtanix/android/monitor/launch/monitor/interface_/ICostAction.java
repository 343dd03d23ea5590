package com.evtanix.android.monitor.launch.monitor.interface_;

import com.evtanix.android.monitor.launch.bean.CostStageBean;

/**
 * Cost store for launch stages, keyed by stageId for both setting and reading costs.
 */
public interface ICostAction {
    /**
     * @param cost 单个阶段的耗时
     * */
    void setStageCost(String stageId, long cost);

    /**
     * @param stageId 通过 stageId 获取单个阶段
     */
    CostStageBean getStage(String stageId);

    /**
     * @param stageId 通过 stageId 获取单个阶段的耗时
     */
    long getStageCost(String stageId);

    /**
     * 标记数据已经被消费
     * */
    void setDirtyAndClear();
}
