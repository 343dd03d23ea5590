/*
 * Receives the amount each record adds toward a module's upload size threshold.
 */
package com.evtanix.android.monitor.customize.monitor.data;

public interface OnRecordListener {
    public void onRecord(int num);
}
