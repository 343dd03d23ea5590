/*
 * Turns MyHttpHandler's raw string results into typed ones. The handler reads T from the
 * subclass's generic superclass, parses the whole response as Response<T> with Gson's TypeToken,
 * and passes its data to the typed onSuccess. onFinish runs after a success or a failure.
 */
package com.evtanix.yuqing.myhttp;

import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.http.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * A MyHttpHandler that parses the envelope's data as the subclass's type argument T and hands it
 * to onSuccess(json, data); onFinish runs after every success or failure.
 */
public abstract class HttpHandlerImpl<T> implements MyHttpHandler {

    protected abstract void onSuccess(JSONObject json, T data);

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result, JSONObject json) {
        T data = null;
        try {
            // Works when the subclass names a concrete type argument directly, as in an anonymous
            // new HttpHandlerImpl<Foo>(){}. When the generic superclass is not parameterized, data
            // stays null.
            Type superType = getClass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type dataType = ((ParameterizedType) superType).getActualTypeArguments()[0];
                Response<T> response = JsonUtils.fromJsonType(result,
                        com.google.gson.reflect.TypeToken.getParameterized(Response.class, dataType).getType());
                data = response == null ? null : response.data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            onSuccess(json, data);
        } finally {
            onFinish();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        onFinish();
    }

    protected void onFinish() {
    }
}
