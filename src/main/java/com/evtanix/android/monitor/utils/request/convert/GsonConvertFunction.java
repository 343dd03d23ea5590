/*
 * Keeps a target Type and, on apply, converts the response body to it through GsonBeanConverter,
 * which also closes the body.
 */
package com.evtanix.android.monitor.utils.request.convert;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 数据类型转换
 */
public class GsonConvertFunction<T> {

    private Type type;

    public GsonConvertFunction(Type type) {
        this.type = type;
    }

    public T apply(Response response) throws Exception {
        return GsonBeanConverter.convert(response.body(), type);
    }
}
