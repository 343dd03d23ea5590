package com.evtanix.yuqing.router.listener;

import androidx.annotation.Nullable;

/**
 * Generic result listener; on failure, message and exception may both be null.
 */
public interface Callback<T> {

    /** 开始回调 */
    void onStart();

    /**
     * 成功回调
     * @param t 根据泛型实例化的对象
     */
    void onSuccess(T t);

    /**
     *  失败回调
     * @param code 错误码
     * @param message 错误消息
     * @param e 异常
     */
    void onFailure(int code, @Nullable String message, @Nullable Throwable e);
}
