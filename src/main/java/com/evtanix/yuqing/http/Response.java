/*
 * Generic reply envelope: status code defaulting to -1, message and typed payload.
 */
package com.evtanix.yuqing.http;

import androidx.annotation.Keep;

/**
 * 请求响应结果实体类
 */
@Keep
public class Response<T> {
    public int status_code = -1;
    public String status_msg;
    public T data;
}
