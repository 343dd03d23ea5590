/*
 * Callback contract with a single no-argument, no-result method, onAction.
 */
package com.evtanix.yuqing.widget.callback;

public interface ActionListener {
    void onAction();
}
