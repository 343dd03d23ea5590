/*
 * Maps an exception raised during the TLS stage to one of five detail labels by checking its type.
 * A handshake failure is split further by its message into certificate problems and other
 * connection failures. A type that matches no branch, or a null exception, keeps the default
 * "SslUnknownError".
 */
package com.evtanix.android.monitor.http.aggregator.classify;

import kotlin.text.StringsKt;

import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

/**
 * 详细错误分类：
 * 1、证书错误
 * 2、连接失败
 * 3、连接超时
 * 4、协议错误
 */
public final class SSLErrorClassify implements IErrorClassify {

    private static final class Companion {
        private Companion() {
        }
    }

    @Deprecated
    public static final Companion Companion = new Companion();

    private static final String CERTIFICATE_KEY = "certificate";

    private static final String SSL_CERTIFICATE_ERROR = "SslCertificateError";
    private static final String SSL_CONNECT_ERROR = "SslConnectionFailed";
    private static final String SSL_CONNECT_TIMEOUT = "SslConnectionTimeout";
    private static final String SSL_PROTOCOL_ERROR = "SsLProtocolError";
    private static final String SSL_UNKNOWN_ERROR = "SslUnknownError";

    @Override
    public String getClassify(Exception exception) {

        String sslError = SSL_UNKNOWN_ERROR;

        // The checked types are distinct classes, none of which extends another, so the branch
        // order does not change the result.
        if (exception instanceof SSLHandshakeException) {
            // A handshake exception without a message is labelled a connection failure.
            String message = exception.getMessage();
            // 判断当前异常是否为证书错误的异常
            if (null != message && StringsKt.contains(message, CERTIFICATE_KEY, false)) {
                // The match is case-sensitive, so a message with "Certificate" spelled with a
                // capital C and no lowercase "certificate" is labelled a connection failure.
                sslError = SSL_CERTIFICATE_ERROR;
            } else {
                sslError = SSL_CONNECT_ERROR;
            }
        } else if (exception instanceof SSLPeerUnverifiedException) {
            sslError = SSL_CERTIFICATE_ERROR;
        } else if (exception instanceof CertificateException) {
            sslError = SSL_CERTIFICATE_ERROR;
        } else if (exception instanceof SocketTimeoutException) {
            sslError = SSL_CONNECT_TIMEOUT;
        } else if (exception instanceof SSLProtocolException) {
            sslError = SSL_PROTOCOL_ERROR;
        }
        return sslError;
    }
}
