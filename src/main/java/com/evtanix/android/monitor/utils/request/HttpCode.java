/*
 * Holds the status codes that GSonCallback compares a response code against to choose success or
 * an error type.
 */
package com.evtanix.android.monitor.utils.request;

/**
 * Http code
 */
public final class HttpCode {

    public static final int SUCCESS = 200;

    /**
     * 300,400,500 都认为请求异常
     */
    public static final int MULTIPLE_CHOICE = 300;

    public static final int SERVER_ERROR = 500;

    private HttpCode() {
    }
}
