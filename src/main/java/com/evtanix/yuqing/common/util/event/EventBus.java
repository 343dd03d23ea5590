/*
 * Forwards register, unregister and post to the bus held by SchedulerHolder.
 */
package com.evtanix.yuqing.common.util.event;

import com.evtanix.yuqing.schedule.SchedulerHolder;

/**
 * Static entry to the app-wide event bus held by SchedulerHolder.
 */
public final class EventBus {

    /**
     * Only static forwarding, so no instances.
     */
    private EventBus() {
    }

    public static void register(Object subscriber) {
        SchedulerHolder.getInstance().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        SchedulerHolder.getInstance().unregister(subscriber);
    }

    public static void post(Object event) {
        SchedulerHolder.getInstance().post(event);
    }
}
