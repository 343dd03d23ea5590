/*
 * Callback contract with a single no-argument onRefresh method.
 */
package com.evtanix.yuqing.widget.callback;

public interface RefreshListener {
    void onRefresh();
}
