/*
 * Single-method callback that receives one result value of type T.
 */
package com.evtanix.yuqing.widget.web;

public interface WebViewJsBridgeResponseCallback<T> {

    void onResult(T result);

}
