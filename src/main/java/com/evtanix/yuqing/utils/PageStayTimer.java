/*
 * Measures how long each page stays open and reports it through EventTracker. markPageEnter stamps
 * the time under the page's key. reportPageStay turns that stamp into whole seconds, sends the
 * result and drops the stamp, so each enter yields at most one report. Keys in excludedPages,
 * which holds only NativeMainActivity's simple name, are never timed.
 */
package com.evtanix.yuqing.utils;

import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.view.activity.NativeMainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PageStayTimer {
    public static final PageStayTimer INSTANCE = new PageStayTimer();
    private static Map<String, Long> lastEnterTimes = new LinkedHashMap<>();
    private static List<String> excludedPages;

    static {
        List<String> list = new ArrayList<>();
        String simpleName = NativeMainActivity.class.getSimpleName();
        list.add(simpleName);
        excludedPages = list;
    }

    private PageStayTimer() {}

    public static void markPageEnter(String key) {
        // Removing the old stamp first makes a repeat enter restart the timer, and leaves no stale
        // stamp for an excluded key.
        lastEnterTimes.remove(key);
        if (!excludedPages.contains(key)) {
            lastEnterTimes.put(key, System.currentTimeMillis());
        }
    }

    public static void reportPageStay(String key) {
        if (excludedPages.contains(key)) {
            return;
        }
        if (lastEnterTimes.containsKey(key)) {
            Long enterTimeObj = lastEnterTimes.get(key);
            long enterTime = enterTimeObj == null ? 0L : enterTimeObj;
            // Whole seconds by integer division: entered at 10000 ms and reported at 15500 ms
            // gives 5. A clock that has not passed the stamp gives 0.
            long stayDuration = System.currentTimeMillis() > enterTime ? (System.currentTimeMillis() - enterTime) / 1000 : 0L;
            EventTracker.trackStay(TrackingKeys.KC_DA_ENTER_PAGE_STAY_TIME, String.valueOf(stayDuration), key);
            lastEnterTimes.remove(key);
        }
    }
}
