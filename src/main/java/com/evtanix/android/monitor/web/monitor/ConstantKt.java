/*
 * Holds the web monitor's shared constants: the log tag, error tags and category labels,
 * JavaScript snippets that read page timing, the current time and resource entries, and integer
 * codes for log types and monitor errors. The category labels OVERTIME, UNFINISHED, SNAPSHOT and
 * CLASSIFY_ERROR are what ErrorClassifyInst returns for a record.
 */
package com.evtanix.android.monitor.web.monitor;

/**
 * 该类中的错误都是监控程序中的错误
 */
public final class ConstantKt {

    /**
     * Web MonitorTag
     */
    public static final String TAG = "Monitor.Web";

    /**
     * journal tag
     */
    public static final String WHITE_SCREEN_ERROR = "white_screen_error";
    /**
     * Tag for errors raised when the page's render process is gone. OTHER_ERROR covers any other
     * client-side error.
     */
    public static final String RENDER_PROCESS_GONE_ERROR = "render_process_error";
    public static final String OTHER_ERROR = "client_other_error";
    // 存储慢加载和卡顿的tag
    public static final String OVERTIME = "overtime";
    /**
     * Category label for a page that had not finished loading when its record was classified.
     */
    public static final String UNFINISHED = "unfinished";
    /**
     * Fallback category label, returned when no error, overtime or unfinished condition applies.
     */
    public static final String SNAPSHOT = "snapshot";
    public static final String HTTP_ERROR = "http_error";
    /**
     * Category label for a record that carries an error message. It has the same text as the ERROR
     * key in PerformanceConstKt.
     */
    public static final String CLASSIFY_ERROR = "error";

    /**
     * 获取页面性能数据的js
     */
    public static final String JS_METHOD_PERFORMANCE = "(function () {" +
            "let t = window.performance.timing;" +
            // DNS 解析时间
            "const dnsTime = t.domainLookupEnd - t.domainLookupStart;" +
            // TCP 建立时间
            "const tcpTime = t.connectEnd - t.connectStart;" +
            // SSL(安全连接) 建立时间
            "const sslTime = t.connectEnd - t.secureConnectionStart;" +
            // 首字时间
            "const ttfbTime = t.responseStart - t.requestStart;" +
            // 数据传输耗时
            "const dataTransfer = t.responseEnd - t.responseStart;" +
            // Dom解析时间
            "const domAnalysis = t.domInteractive - t.responseEnd;" +
            // 资源加载时间
            "let resourceLoad = 0;" +
            "if (t.loadEventStart > t.domContentLoadedEventEnd) {" +
            "resourceLoad = t.loadEventStart - t.domContentLoadedEventEnd;" +
            "}" +
            // 首包时间
            "const firstPackage = t.responseStart - t.domainLookupStart;" +
            // 白屏时间
            "const whiteScreen = t.responseEnd - t.fetchStart;" +
            // 首次可交互时间
            "const firstCanInteraction = t.domInteractive - t.fetchStart;" +
            // Dom Ready
            "let domReady = 0;" +
            "if (t.domContentLoadedEventEnd > 0 && t.fetchStart > 0) {" +
            "domReady = t.domContentLoadedEventEnd - t.fetchStart" +
            "}" +
            // 跳转页面加载完成
            "const pageLoadComplete = t.loadEventStart - t.fetchStart;" +
            // 跳转总时间
            "let totalLoadComplete = 0;" +
            "if (t.loadEventEnd > 0) {" +
            "totalLoadComplete = t.loadEventEnd - t.navigationStart " +
            "}" +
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
     * The expression evaluates to the page's current time in epoch milliseconds.
     */
    public static final String JS_CHECK_PROCESS_STUCK = "Date.now()";
    /**
     * The script keeps only entries whose initiatorType is script, xmlhttprequest or navigation.
     * toFixed(2) turns each number into a string with two decimals. The trailing networkList
     * expression makes the array the script's result.
     */
    public static final String JS_METHOD_ENTRIES = "var networkList=[];" +
            "window.performance.getEntries()" +
            ".forEach(function(entry){" +
            "if (entry.initiatorType && (entry.initiatorType == 'script' || entry.initiatorType === 'xmlhttprequest' || entry.initiatorType === 'navigation')) {" +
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
    /**
     * Log type codes 0 to 3. WHITE_SCREEN_LOG and PERFORMANCE_LOG match the pushWhiteLog and
     * pushPerfLog calls by name.
     */
    public static final int WHITE_SCREEN_LOG = 0;
    public static final int PERFORMANCE_LOG = 1;
    public static final int SLOW_LOAD_LOG = 2;
    public static final int PERFORMANCE_LOG_COUNT = 3;

    /**
     * 错误码
     */
    public static final int TOO_MUCH_INSTANCE = 0;
    /**
     * Error codes 0 to 4 are distinct. ERROR_MESSAGE is -1, so it cannot collide with them.
     */
    public static final int OUT_MEMORY = 1;
    public static final int JSON_ERROR = 2;
    public static final int UNKNOWN_ERROR = 3;
    public static final int PROCESS_STUCK_ERROR = 4;
    public static final int ERROR_MESSAGE = -1;
}
