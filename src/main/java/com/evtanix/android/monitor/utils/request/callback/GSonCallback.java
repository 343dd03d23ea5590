/*
 * Adapts OkHttp's Callback so that callers receive typed results. onResponse sorts the status
 * code, and only a 200 response is parsed with Gson into the subclass's type argument and passed
 * to onSuccess. Transport failures, other status codes, a missing body, and any exception during
 * type resolution, parsing or onSuccess all reach onError. Subclasses supply only onSuccess and
 * onError.
 */
package com.evtanix.android.monitor.utils.request.callback;

import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.request.HttpCode;
import com.evtanix.android.monitor.utils.request.convert.GsonConvertFunction;
import com.evtanix.android.monitor.utils.request.exception.JsonErrorException;
import com.evtanix.android.monitor.utils.request.exception.NetErrorException;
import com.evtanix.android.monitor.utils.request.exception.ServerErrorException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 对okhttp的简单封装。通过GSon解析json数据。
 */
public abstract class GSonCallback<T> implements Callback {

    private static final String TAG = "Monitor.OkHttp";

    @Override
    public void onFailure(Call call, IOException e) {
        // Network-level failures such as timeouts arrive here and are forwarded unchanged.
        onError(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        int code = response.code();
        // For example, 200 is parsed, 300 through 500 inclusive (such as 404 or 500) give
        // NetErrorException, and any other code (such as 201, 204 or 503) gives
        // ServerErrorException.
        if (code == HttpCode.SUCCESS) {
            onHttpSuccess(response);
        } else if (code >= HttpCode.MULTIPLE_CHOICE
                && code <= HttpCode.SERVER_ERROR) {
            // Error paths close the response here because its body is never read. On the success
            // path, GsonBeanConverter closes the body instead.
            response.close();
            onError(new NetErrorException(
                    "failed:code =" + code + ", message=" + response.message()
            ));
        } else {
            response.close();
            onError(new ServerErrorException(
                    "failed:code =" + code + ", message=" + response.message()));
        }
    }

    /**
     * 数据获取成功的回调
     *
     * @param response 数据
     */
    private void onHttpSuccess(Response response) {
        // If the body is null, this returns before parsing, so nothing needs closing.
        if (response.body() == null) {
            onError(new ServerErrorException("onHttpSuccess->body == null"));
            return;
        }

        try {
            // The type is resolved per response from the runtime subclass, so one callback class
            // always parses into the same target type.
            Type type = getType(this);
            GsonConvertFunction<T> function = new GsonConvertFunction<>(type);
            T data = function.apply(response);

            onSuccess(data);
        } catch (Exception e) {
            // Any exception thrown by onSuccess itself is also caught here, in which case onError
            // runs after onSuccess.
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
            onError(e);
        }
    }

    /**
     * 数据获取成功的回调
     *
     * @param data 数据
     */
    public abstract void onSuccess(T data);

    /**
     * 数据获取失败的回调
     *
     * @param e 异常信息
     */
    public abstract void onError(Exception e);

    /**
     * Reads the type argument from the runtime class's direct generic superclass, so new
     * GSonCallback<Foo>() {} yields Foo. If the subclass does not extend GSonCallback with a type
     * argument directly, the cast throws ClassCastException, which onHttpSuccess catches and
     * passes to onError.
     */
    private Type getType(GSonCallback<T> callback) throws JsonErrorException {
        if (callback == null) {
            throw new JsonErrorException("getType　callback == null");
        }

        Class<?> subclass = callback.getClass();
        Type type = subclass.getGenericSuperclass();

        ParameterizedType parameterizedType = (ParameterizedType) type;
        if (parameterizedType == null) {
            throw new JsonErrorException("getType　parameterizedType == null");
        }

        return parameterizedType.getActualTypeArguments()[0];
    }
}
