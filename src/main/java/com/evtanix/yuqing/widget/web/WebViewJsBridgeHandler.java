package com.evtanix.yuqing.widget.web;

/**
 * Handles one named JS bridge call: data is the call's payload, callback (null when the page asked
 * for no answer) receives the result.
 */
public interface WebViewJsBridgeHandler<T, R> {
    void handle(T data, WebViewJsBridgeResponseCallback<R> callback);
}
