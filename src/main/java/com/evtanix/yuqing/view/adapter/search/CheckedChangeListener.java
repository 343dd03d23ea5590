/*
 * Callback reporting a checked-state change together with the affected item.
 */
package com.evtanix.yuqing.view.adapter.search;

public interface CheckedChangeListener<T> {
    void onCheckedChanged(boolean checked, T bean);
}
