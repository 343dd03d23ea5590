/*
 * Takes one CPU and memory sample per run and hands it to the given Handler as a message with code
 * 100, which HXPerformancePlugin's handleMessage consumes. run does not reschedule itself.
 */
package com.evtanix.android.monitor.performance;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.evtanix.android.monitor.performance.bean.PerformanceBean;
import com.evtanix.android.monitor.utils.HXCPUMonitor;
import com.evtanix.android.monitor.utils.HXMemoryMonitor;

public class HXPerformanceTask implements Runnable {
    public static final int PERFORMANCE_TASK_MSG_WHAT = 100;
    @NonNull
    private Handler handler;

    public HXPerformanceTask(@NonNull Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        PerformanceBean bean = new PerformanceBean(HXCPUMonitor.getCPUUsage(),
                HXMemoryMonitor.getMemoryData(),
                HXMemoryMonitor.getMemoryRate());
        // obtainMessage targets the same handler, so the bean is processed on that handler's
        // thread.
        handler.obtainMessage(PERFORMANCE_TASK_MSG_WHAT, bean).sendToTarget();
    }
}
