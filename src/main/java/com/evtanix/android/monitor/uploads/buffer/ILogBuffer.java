package com.evtanix.android.monitor.uploads.buffer;

import java.util.List;

/**
 * 日志入队列缓冲区
 */
public interface ILogBuffer<T> {

    /**
     * size
     * @return current logs size
     */
    int getSize();

    /**
     * 入队 message
     * @param message message
     */
    void push(T message);


    /**
     * 从 缓存 队列中读取日志并上传至服务器
     */
    void upload();


    /**
     *
     * 从缓存 队列中读取日志并上传至服务器
     */
    void uploadLoggerCache();


    /**
     * 入队 message列表
     * @param message message
     */
    void pushAll(List<? extends T> message);

}
