package com.evtanix.yuqing.view.adapter;

/**
 * Receives the changed value as a boxed Integer, so implementations must handle null.
 */
public interface ValueCallback2 {
    void onValueChanged(Integer num);
}
