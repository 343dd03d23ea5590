/*
 * String constants naming request outcomes and failure stages; RequestResult stores one in
 * errorStage, starting with OTHER.
 */
package com.evtanix.android.monitor.http.aggregator;

public final class HttpErrorTypeKt {
    /**
     * Pairs with RequestResult.errorCode, which holds the status code in this case.
     */
    public static final String HTTP_CODE_ERROR = "httpCode";
    public static final String FIRST_PACKAGE_ERROR = "firstPackage";
    public static final String SLOW_REQUEST = "slowRequest";
    public static final String REQUEST_CANCEL = "cancel";
    public static final String OTHER = "other";
    public static final String TCP_ERROR = "tcp";
    public static final String TTFB_ERROR = "ttfb";
    public static final String SSL_ERROR = "ssl";
    public static final String DNS_ERROR = "dns";
    public static final String DATA_TRANSFER_ERROR = "dataTransfer";

}
