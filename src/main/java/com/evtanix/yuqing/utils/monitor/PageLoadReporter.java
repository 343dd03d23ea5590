/*
 * Turns the timing models kept by PageLoadRecorder into "yuqing-coretraceload" events for
 * HXEventMonitor. reportPageLoad covers one page, reportSearchTrace covers a combined
 * home-to-search trace, and reportCustomTrace covers a caller-timed load for each matching
 * MonitorPageRules entry. The first two only report when the needed times are nonzero, and they
 * remove the models they used afterwards.
 */
package com.evtanix.yuqing.utils.monitor;

import com.evtanix.android.monitor.customize.HXEventMonitor;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PageLoadReporter {
    public static final PageLoadReporter INSTANCE;
    /**
     * Once set, no later call sends the search trace again.
     */
    private static boolean searchReported;

    static {
        PageLoadReporter pageLoadReporter = new PageLoadReporter();
        INSTANCE = pageLoadReporter;
    }

    private PageLoadReporter() {
    }

    /**
     * Case-sensitive containment of every keyword; an empty list matches any string.
     */
    private final boolean matchesAllKeywords(String str, List<String> list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (!StringsKt.contains(str, (String) iterator.next(), false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires all six times to be set, a home wait (intent minus created) under 3000 ms, and
     * query and render costs that are not negative. Example: created 10000 with intent 11000 gives
     * a 1000 ms wait and passes, while intent 13000 fails.
     */
    private final boolean isSearchTraceComplete(PageLoadPerformanceModel homePageModel, PageLoadPerformanceModel searchPageModel) {
        if (homePageModel != null && searchPageModel != null) {
            if (!(homePageModel.getPageCreatedTime() == 0 || homePageModel.getPageIntentTime() == 0 || searchPageModel.getPageCreatedTime() == 0 || searchPageModel.getPageRequestTime() == 0 || searchPageModel.getPageRequestedTime() == 0 || searchPageModel.getPageContentLoadedTime() == 0)) {
                long pageIntentTime = homePageModel.getPageIntentTime() - homePageModel.getPageCreatedTime();
                long pageRequestedTime = searchPageModel.getPageRequestedTime() - searchPageModel.getPageRequestTime();
                long pageContentLoadedTime = searchPageModel.getPageContentLoadedTime() - searchPageModel.getPageRequestedTime();
                if (pageIntentTime < 3000 && pageRequestedTime >= 0 && pageContentLoadedTime >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private final boolean isPageLoadComplete(PageLoadPerformanceModel pageLoadPerformanceModel) {
        if (pageLoadPerformanceModel == null) {
            return false;
        }
        if (pageLoadPerformanceModel.getPageCreatedTime() == 0 || pageLoadPerformanceModel.getPageContentLoadedTime() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Example: created 1000, request 1100, requested 1400 and content loaded 1700 give totalCost
     * 700, queryCost 300 and renderCost 300. queryCost and renderCost are omitted unless both of
     * their times are set and the later time is strictly greater. The model is removed after
     * sending, so a repeat call finds nothing.
     */
    public static final void reportPageLoad(String str, String eventName) {
        PageLoadPerformanceModel pageModel = PageLoadRecorder.getPageModel(str);
        if (str != null && INSTANCE.isPageLoadComplete(pageModel) && pageModel != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("totalCost", pageModel.getPageContentLoadedTime() - pageModel.getPageCreatedTime());
            if (!(pageModel.getPageRequestedTime() == 0 || pageModel.getPageRequestTime() == 0 || pageModel.getPageRequestedTime() <= pageModel.getPageRequestTime())) {
                hashMap.put("queryCost", pageModel.getPageRequestedTime() - pageModel.getPageRequestTime());
            }
            if (!(pageModel.getPageContentLoadedTime() == 0 || pageModel.getPageRequestedTime() == 0 || pageModel.getPageContentLoadedTime() <= pageModel.getPageRequestedTime())) {
                hashMap.put("renderCost", pageModel.getPageContentLoadedTime() - pageModel.getPageRequestedTime());
            }
            HXEventMonitor eventMonitor = HXEventMonitor.INSTANCE;
            // The page name is reported unless an explicit event name was given
            String traceName = str;
            if (!(eventName == null || eventName.length() == 0)) {
                traceName = eventName;
            }
            eventMonitor.onEvent("yuqing-coretraceload", traceName, hashMap);
            PageLoadRecorder.removePageModel(str);
        }
    }

    /**
     * Default-argument bridge: bit 2 of mask means eventName was not supplied, so it becomes null.
     * marker is unused.
     */
    public static void reportPageLoad$default(String str, String eventName, int mask, Object marker) {
        if ((mask & 2) != 0) {
            eventName = null;
        }
        reportPageLoad(str, eventName);
    }

    /**
     * Example: home created 10000 with intent 11000, then search created 11500, request 14000,
     * requested 14300 and content loaded 14800. These give totalCost 4800, homeWaitCost 1000,
     * pageRenderCost 500, inputCost 2500, queryCost 300, renderCost 500 and searchCost 800. If the
     * check fails, the models are kept and the flag stays false, so a later call can still report.
     */
    public static final void reportSearchTrace() {
        if (!searchReported) {
            PageLoadPerformanceModel homePageModel = PageLoadRecorder.getPageModel("home_page");
            PageLoadPerformanceModel searchPageModel = PageLoadRecorder.getPageModel("search_enterprise_page");
            if (INSTANCE.isSearchTraceComplete(homePageModel, searchPageModel)) {
                if (homePageModel != null && searchPageModel != null) {
                    searchReported = true;
                    HashMap hashMap = new HashMap();
                    hashMap.put("totalCost", searchPageModel.getPageContentLoadedTime() - homePageModel.getPageCreatedTime());
                    hashMap.put("homeWaitCost", homePageModel.getPageIntentTime() - homePageModel.getPageCreatedTime());
                    hashMap.put("pageRenderCost", searchPageModel.getPageCreatedTime() - homePageModel.getPageIntentTime());
                    hashMap.put("inputCost", searchPageModel.getPageRequestTime() - searchPageModel.getPageCreatedTime());
                    hashMap.put("queryCost", searchPageModel.getPageRequestedTime() - searchPageModel.getPageRequestTime());
                    hashMap.put("renderCost", searchPageModel.getPageContentLoadedTime() - searchPageModel.getPageRequestedTime());
                    hashMap.put("searchCost", searchPageModel.getPageContentLoadedTime() - searchPageModel.getPageRequestTime());
                    HXEventMonitor.INSTANCE.onEvent("yuqing-coretraceload", "search-trace", hashMap);
                    PageLoadRecorder.removePageModel("home_page");
                    PageLoadRecorder.removePageModel("search_enterprise_page");
                }
            }
        }
    }

    /**
     * A start or end time of 0 sends nothing. Each rule whose keywords all appear in str sends its
     * own event, named by the rule key, with totalCost equal to end minus start; PageLoadRecorder
     * is not touched.
     */
    public static final void reportCustomTrace(String str, long startTime, long endTime) {
        if (!(str == null || str.length() == 0)) {
            if (!(startTime == 0 || endTime == 0)) {
                for (Map.Entry<String, List<String>> entry : MonitorPageRules.getPageRules().entrySet()) {
                    String key = entry.getKey();
                    List<String> value = entry.getValue();
                    if (INSTANCE.matchesAllKeywords(str, value)) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("totalCost", endTime - startTime);
                        HXEventMonitor.INSTANCE.onEvent("yuqing-coretraceload", key, hashMap);
                    }
                }
            }
        }
    }

    /**
     * Mask 2 makes the event name null, so the page name itself is reported.
     */
    public static final void reportPageLoadByName(String str) {
        reportPageLoad$default(str, null, 2, null);
    }
}
