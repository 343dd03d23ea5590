/*
 * Fetches a strategy from a URL and delivers the parsed result to a callback.
 */
package com.evtanix.android.monitor.strategy.request;

import com.evtanix.android.monitor.utils.request.callback.GSonCallback;

public interface IStrategyRequest{
    <T> void request(String url, GSonCallback<T> callback);
}
