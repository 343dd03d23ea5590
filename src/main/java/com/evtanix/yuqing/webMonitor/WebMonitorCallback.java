/*
 * Holds three single-method callback interfaces: one for reporting a throwable, one for receiving
 * a PerformMessage, and one for supplying a generated id string.
 */
package com.evtanix.yuqing.webMonitor;

public class WebMonitorCallback {
    public interface ErrorListener {
        void onError(Throwable throwable);
    }

    public interface DataReceiver {
        void onMessage(PerformMessage message);
    }

    public interface IdGeneratorCallback {
        String generatorId();
    }
}
