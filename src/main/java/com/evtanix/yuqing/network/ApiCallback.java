package com.evtanix.yuqing.network;

import com.evtanix.yuqing.api.SingleDataCallback;

import org.json.JSONObject;

/**
 * The typed answer of an ApiClient request: the envelope's data parsed as the subclass's type
 * argument T reaches onSuccess(json, data).
 */
public abstract class ApiCallback<T> extends SingleDataCallback<T> {

    protected abstract void onSuccess(JSONObject json, T data);

    @Override
    protected final void onDataParsed(JSONObject json, T single) {
        onSuccess(json, single);
    }
}
