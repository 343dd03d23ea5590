package com.evtanix.android.monitor.web.constant;

/**
 * 埋点字段前缀
 */
public final class MetricNameConstKt {

    /**
     * TOTAL_TIMINGS_METRIC metric名称
     */
    public static final String TOTAL_TIMINGS_METRIC = "apm_client_web_request_time";

    /**
     * PAGE_TOTAL_TIMINGS_METRIC metric名称
     */
    public static final String PAGE_TOTAL_TIMINGS_METRIC = "apm_client_web_page_request_time";

    /**
     * WEB_REQUEST_COUNT metric名称
     */
    public static final String WEB_REQUEST_COUNT = "apm_client_web_request_count";

    /**
     * WEB_URL_REQUEST_COUNT metric名称
     */
    public static final String WEB_URL_REQUEST_COUNT = "apm_client_web_request_url_count";

    /**
     * WEB_HOST_REQUEST_COUNT metric名称
     */
    public static final String WEB_HOST_REQUEST_COUNT = "apm_client_web_request_host_count";

}
