/*
 * Forwards error events to an ErrorAggregator, but only when the strategy registry reports the
 * given module as open; otherwise it logs a warning and drops the event. onEvent is synchronized,
 * so calls on one instance reach the aggregator one at a time.
 */
package com.evtanix.android.monitor.customize.monitor.error;

import com.evtanix.android.monitor.customize.aggregate.ErrorAggregator;
import com.evtanix.android.monitor.customize.stragety.EventMonitorStrategy;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.Map;

/**
 * @desc  事件上报具体实现,内部持有聚合器描述
 */
public final  class  ErrorMonitorImp implements IErrorMonitor {
    private static final String TAG = "Monitor.Event";
    private ErrorAggregator aggregator;

    public static final Companion Companion = new Companion();

    public ErrorMonitorImp(ErrorAggregator aggregator) {
        this.aggregator = aggregator;
    }

    @Override
    public synchronized void onEvent(String module, String eventId, Map<String,? extends Object> data) {
        // The module string is the key passed to isOpen, so an event is kept only if a strategy
        // was registered under that module name and that strategy is open.
        if (!EventMonitorStrategy.INSTANCE.isOpen(module)) {
            HXMonitorLogger.w("Monitor.Event", module + " onEventObject " + module + " -> !isOpen");
        } else {
            this.aggregator.onEvent(module, eventId, data);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
