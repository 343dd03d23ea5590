/*
 * Unchecked exception pairing a message and optional cause with an int code; HttpClient throws
 * codes 0, 2, 3, 5 and 7.
 */
package com.evtanix.yuqing.http;

public class HttpException extends RuntimeException {
    private static final long serialVersionUID = 3309950752377255580L;


    private int errorCode;

    public HttpException(int errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage);
        // Allowed here since super(detailMessage) sets no cause; initCause throws if one is
        // already set.
        initCause(throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public HttpException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public HttpException(int errorCode) {
        this.errorCode = errorCode;
    }

}
