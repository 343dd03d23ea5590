package com.evtanix.yuqing.cbas;

import com.evtanix.yuqing.analytics.EventTracker;

import java.util.Map;

/**
 * Page click events by RazorID prefix; they go out through the app's EventTracker.
 */
public final class CbasUtils {
    private CbasUtils() {
    }

    public static void postEvent(String eventId, Map<String, Object> extra) {
        EventTracker.trackClickRaw(eventId, extra);
    }
}
