/*
 * Turns an HTTP status code into a label by prefixing it with "HTTP_", so 404 becomes "HTTP_404";
 * the exception argument is ignored.
 */
package com.evtanix.android.monitor.http.aggregator.classify;

public final class HttpCodeErrorClassify implements IErrorClassify {

    public static final Companion Companion = new Companion();

    private static final String HTTP_ERROR_PRE = "HTTP_";
    private static final String HTTP_UNKNOWN_ERROR = "HttpCodeUnknownError";

    private final Integer code;

    public HttpCodeErrorClassify(Integer code) {
        this.code = code;
    }

    @Override
    public String getClassify(Exception exception) {
        String httpCodeError = HTTP_UNKNOWN_ERROR;
        // A null code, as the factory passes when the caller had none, leaves the label at
        // "HttpCodeUnknownError".
        if (null != code) {
            httpCodeError = HTTP_ERROR_PRE + code;
        }
        return httpCodeError;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
