package com.evtanix.android.monitor.http.aggregator;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The stage where a request failed, one of the HttpErrorTypeKt constants.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({HttpErrorTypeKt.HTTP_CODE_ERROR, HttpErrorTypeKt.FIRST_PACKAGE_ERROR, HttpErrorTypeKt.SLOW_REQUEST,
        HttpErrorTypeKt.REQUEST_CANCEL, HttpErrorTypeKt.OTHER, HttpErrorTypeKt.TCP_ERROR, HttpErrorTypeKt.TTFB_ERROR,
        HttpErrorTypeKt.SSL_ERROR, HttpErrorTypeKt.DNS_ERROR, HttpErrorTypeKt.DATA_TRANSFER_ERROR})
public @interface HttpErrorType {
}
