/*
 * Callback that receives a changed Integer value through onValueChanged.
 */
package com.evtanix.yuqing.view.adapter;

public interface ChoiceCallback {
    void onValueChanged(Integer num);
}
