package com.evtanix.android.monitor.uploads;

import java.util.List;

/**
 * Lifecycle and enqueue contract for uploading messages of type T; implementations decide when
 * queued messages are actually sent.
 */
public interface IUploadService<T> {

    /**
     * 启动服务
     */
    void start(boolean openSchedule);

    /**
     * 暂停服务
     */
    void pause();

    /**
     * 恢复服务
     */
    void resume();

    /**
     * 停止服务，释放资源
     */
    boolean quitSafely();


    /**
     * 立即上传日志
     */
    void sendImmediately();


    /**
     * 入队 message
     * @param message message
     */
    void push(T message);


    /**
     * 入队 message
     * @param message message
     */
    void push(List<? extends T> message);

}
