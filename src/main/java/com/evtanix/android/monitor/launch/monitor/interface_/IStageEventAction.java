package com.evtanix.android.monitor.launch.monitor.interface_;

/**
 * Single error channel shared by every stage, told apart by stageId.
 */
public interface IStageEventAction {

    /**
     * 所有阶段出现的错误均通过该方法抛出
     *
     * @param stageId   阶段名称
     * @param errorCode errorCode
     * @param error     错误信息
     */
    void onStageError(String stageId, String errorCode, String error);
}
