/*
 * Defines the JSON key strings used to store and read a page's record: the current and initial
 * URLs, timing, device and business info, error details, the white-screen rate, jam time, the page
 * and white-screen categories, the host and request headers.
 */
package com.evtanix.android.monitor.web.constant;

/**
 * 关键字段名称
 */
public final class PerformanceConstKt {

    /**
     * WebView 页面url
     */
    public static final String CURRENT_URL = "currentURL";

    /**
     * WebView 初始url
     */
    public static final String WEB_VIEW_URL = "webviewURL";

    /**
     * extData
     */
    public static final String EXT_DATA = "extData";

    /**
     * 性能信息
     */
    public static final String TOTAL_TIMINGS = "totalTimings";

    /**
     * 设备信息，含有user-agent和信号信息
     */
    public static final String DEVICE = "device";

    /**
     * 用户信息，含有资源加载时间
     */
    public static final String PER_ENTRIES = "perEntries";

    /**
     * js 卡顿、白屏 + navigator.userAgent
     */
    public static final String BUSINESS = "business";

    /**
     * userAgent
     */
    public static final String HTTP_USER_AGENT = "http_user_agent";

    /**
     * RT值
     */
    public static final String RT = "rt";

    /**
     * 网络错误的http code
     */
    public static final String ERROR_CODE = "errorCode";

    /**
     * 当前页面的异常信息，同一个webview有多个poll成功之后，会删除掉
     */
    public static final String ERROR = "error";

    /**
     * 报错的类型
     */
    public static final String ERROR_TYPE = "error_type";

    /**
     * 白屏率
     */
    public static final String WHITE_SCREEN_RATE = "rate";

    /**
     * 卡顿时间
     */
    public static final String JAM_TIME = "js_detect_time";

    /**
     * web 页面分类
     */
    public static final String PAGE = "page";

    /**
     * 白屏页面分类
     */
    public static final String ERROR_CLASSIFY = "whiteScreenType";

    /**
     * host名称
     */
    public static final String HOST_NAME = "host";

    /**
     * http请求的请求头信息
     */
    public static final String REQUEST_HEADER = "requestHeader";

    /**
     * 性能指标
     */
    public static final String DNS_RESULT = "dnsResult";
    /**
     * Key for the DOM-ready time in milliseconds. ErrorClassifyInst reads it with optInt and
     * treats values above 5000 as overtime.
     */
    public static final String DOM_READY = "domReady";
    /**
     * Plain URL key, separate from CURRENT_URL and WEB_VIEW_URL, which hold the page's current and
     * initial addresses.
     */
    public static final String URL = "url";
}
