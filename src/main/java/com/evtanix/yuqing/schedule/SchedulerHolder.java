/*
 * Lazily creates one process-wide Scheduler built with ThreadModes.DEFAULT and returns that same
 * instance to every caller of getInstance.
 */
package com.evtanix.yuqing.schedule;

import com.evtanix.yuqing.schedule.mode.ThreadModes;

/**
 * scheduler 持有者。其他地方获取操作，或全局唯一的调度器。
 */
public class SchedulerHolder {
    private static volatile Scheduler instance;

    public static Scheduler getInstance() {
        if (instance == null) {
            synchronized (SchedulerHolder.class) {
                // Checked again under the class lock so two racing threads cannot both construct
                // one.
                if (instance == null) {
                    instance = new Scheduler(ThreadModes.DEFAULT);
                }
            }
        }
        return instance;
    }
}
