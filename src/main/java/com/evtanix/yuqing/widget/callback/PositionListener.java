/*
 * Callback contract with one method that receives an int position.
 */
package com.evtanix.yuqing.widget.callback;

public interface PositionListener {
    void onPosition(int position);
}
