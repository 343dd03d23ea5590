/*
 * Keeps one timing model per page key. recordPageTime fills the models, and PageLoadReporter reads
 * them and removes them once a report is sent. Times are wall-clock milliseconds, and the reporter
 * treats a time of 0 as not recorded.
 */
package com.evtanix.yuqing.utils.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PageLoadRecorder {
    public static final PageLoadRecorder INSTANCE;
    /**
     * Entries stay until removePageModel is called, so a page that is never reported keeps its
     * model.
     */
    private static Map<String, PageLoadPerformanceModel> pageModels;

    static {
        PageLoadRecorder pageLoadRecorder = new PageLoadRecorder();
        INSTANCE = pageLoadRecorder;
        pageModels = new LinkedHashMap();
    }

    private PageLoadRecorder() {
    }

    public static final void removePageModel(String str) {
        if (str != null) {
            pageModels.remove(str);
        }
    }

    public static final PageLoadPerformanceModel getPageModel(String str) {
        return pageModels.get(str);
    }

    /**
     * Stamps the current time into the field named by timeKey and creates the model on first use.
     * A later call with the same key overwrites the earlier time. A null or empty page key records
     * nothing. An unknown or null timeKey still stores the model, without a new time.
     */
    public static final void recordPageTime(String str, String timeKey) {
        if (!(str == null || str.length() == 0)) {
            PageLoadPerformanceModel pageLoadPerformanceModel = pageModels.get(str);
            if (pageLoadPerformanceModel == null) {
                pageLoadPerformanceModel = new PageLoadPerformanceModel();
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (timeKey != null) {
                switch (timeKey) {
                    case "pageRequestTime":
                        pageLoadPerformanceModel.setPageRequestTime(currentTimeMillis);
                        break;
                    case "pageRequestedTime":
                        pageLoadPerformanceModel.setPageRequestedTime(currentTimeMillis);
                        break;
                    case "pageCreateTime":
                        pageLoadPerformanceModel.setPageCreateTime(currentTimeMillis);
                        break;
                    case "pageContentLoadedTime":
                        pageLoadPerformanceModel.setPageContentLoadedTime(currentTimeMillis);
                        break;
                    case "pageIntentTime":
                        pageLoadPerformanceModel.setPageIntentTime(currentTimeMillis);
                        break;
                    case "pageCreatedTime":
                        pageLoadPerformanceModel.setPageCreatedTime(currentTimeMillis);
                        break;
                    default:
                        break;
                }
            }
            pageModels.put(str, pageLoadPerformanceModel);
        }
    }
}
