/*
 * Holds the constants for page monitoring in a web view. Two JavaScript snippets read browser
 * timing data: one returns a single object of load-phase durations, the other returns a list of
 * selected resource entries. Numeric codes, delays and limits sit alongside them. Codes in
 * separate groups reuse the same values, so compare a code only against others from its own group.
 */
package com.evtanix.yuqing.webMonitor;

public class WebMonitorConstant {
    /**
     * Self-invoking function that reads window.performance.timing and returns each phase as the
     * difference of two timestamps. For example, domainLookupStart 100 and domainLookupEnd 130
     * give dnsTime 30. sslTime is reported as -1 whenever secureConnectionStart is 0.
     */
    public static final String JS_METHOD_PERFORMANCE = "(function () {" +
            "let t = window.performance.timing;" +
            "const dnsTime = t.domainLookupEnd - t.domainLookupStart;" +
            "const tcpTime = t.connectEnd - t.connectStart;" +
            "const sslTime = t.connectEnd - t.secureConnectionStart;" +
            "const ttfbTime = t.responseStart - t.requestStart;" +
            "const dataTransfer = t.responseEnd - t.responseStart;" +
            "const domAnalysis = t.domInteractive - t.responseEnd;" +
            "const resourceLoad = t.loadEventStart - t.domContentLoadedEventEnd;" +
            "const firstPackage = t.responseStart - t.domainLookupStart;" +
            "const whiteScreen = t.responseEnd - t.fetchStart;" +
            "const firstCanInteraction = t.domInteractive - t.fetchStart;" +
            "const domReady = t.domContentLoadedEventEnd - t.fetchStart;" +
            "const pageLoadComplete = t.loadEventStart - t.fetchStart;" +
            "const totalLoadComplete = t.loadEventEnd - t.navigationStart;" +
            "return {" +
            "dnsTime: dnsTime," +
            "tcpTime: tcpTime," +
            "sslTime: t.secureConnectionStart === 0 ? -1: sslTime," +
            "ttfbTime: ttfbTime," +
            "dataTransfer: dataTransfer," +
            "domAnalysis: domAnalysis," +
            "resourceLoad: resourceLoad," +
            "firstPackage: firstPackage," +
            "whiteScreen: whiteScreen," +
            "firstCanInteraction: firstCanInteraction," +
            "domReady: domReady," +
            "pageLoadComplete: pageLoadComplete," +
            "totalLoadComplete: totalLoadComplete," +
            "};" +
            "})();";
    /**
     * Collects performance entries whose initiatorType is script, xmlhttprequest or navigation.
     * toFixed(2) makes every timing field a two-decimal string, not a number. The trailing bare
     * "networkList;" makes the array the script's final expression value, which is what an
     * evaluating caller receives.
     */
    public static final String JS_METHOD_ENTRIES = "var networkList=[];" +
            "window.performance.getEntries().forEach(function(entry){" +
            "if (entry.initiatorType && (entry.initiatorType == 'script' || entry" +
            ".initiatorType === 'xmlhttprequest' || entry.initiatorType === 'navigation')) {" +
            "networkList.push({" +
            "name: entry.name || entry.initiatorType," +
            "start_time: parseFloat(entry.startTime).toFixed(2)," +
            "duration: parseFloat(entry.duration).toFixed(2)," +
            "response_start: parseFloat(entry.responseStart).toFixed(2)," +
            "response_end: parseFloat(entry.responseEnd).toFixed(2)," +
            "request_start: parseFloat(entry.requestStart).toFixed(2)," +
            "domain_start: parseFloat(entry.domainLookupStart).toFixed(2)," +
            "domain_end: parseFloat(entry.domainLookupEnd).toFixed(2)," +
            "connect_start: parseFloat(entry.connectStart).toFixed(2)," +
            "connect_end: parseFloat(entry.connectEnd).toFixed(2)," +
            "entry_type: entry.entryType," +
            "initiator_type: entry.initiatorType" +
            "})" +
            "}" +
            "});" +
            " networkList;";

    public static final int CHECK_DELAY = 3000;
    /**
     * Log-type codes; PERFORMANCE_LOG below belongs to the same group.
     */
    public static final int WHITE_SCREEN_LOG = 0x00;
    public static final String HTTP_ERROR = "http_error";
    public static final String RENDER_PROCESS_GONE_ERROR = "render_process_error";
    public static final String OTHER_ERROR = "client_other_error";
    public static final int PERFORMANCE_LOG = 0x01;

    /**
     * Error-kind codes; OUT_MEMORY shares the value 0x01 with PERFORMANCE_LOG, so the two groups
     * must not be mixed.
     */
    public static final int OUT_MEMORY = 0x01;
    public static final int JSON_ERROR = 0x02;
    public static final int UNKNOWN_ERROR = 0x03;

    /**
     * Shares the value 0x00 with WHITE_SCREEN_LOG and belongs to a different group.
     */
    public static final int TOO_MUCH_INSTANCE = 0x00;
    public static final double RATE_THRESHOLD = 0.95;
    public static final int MAX_BROWSER_COUNT = 10;
    public static final int PERFORM_DELAY = 1000;
}
