/*
 * Callback contract with two no-argument methods, one for select and one for deselect.
 */
package com.evtanix.yuqing.widget.callback;

public interface ToggleListener {
    void onSelect();
    void onDeselect();
}
