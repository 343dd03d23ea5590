/*
 * Maps an exception from the TCP connection stage to a detail label by its type. Connect failures,
 * timeouts, no route to host, unreachable ports and HttpRetryException each get their own label.
 * Anything else, null included, becomes "TcpUnknownError".
 */
package com.evtanix.android.monitor.http.aggregator.classify;

import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;

/**
 * 详细错误分类：
 * 1、连不上
 * 2、连接超时
 */
public final class TCPErrorClassify implements IErrorClassify {

    private static final class Companion {
        private Companion() {
        }
    }

    @Deprecated
    public static final Companion Companion = new Companion();

    private static final String TCP_CONNECT_FAILED = "TcpConnectFailed";
    private static final String TCP_TIMEOUT_ERROR = "TcpTimeoutError";
    private static final String TCP_NO_ROUTE_TO_HOST_ERROR = "TcpNoRouteToHostError";
    private static final String TCP_UNREACHABLE_ERROR = "TcpUnreachableError";
    private static final String TCP_TOO_MANY_REDIRECTS_ERROR = "TcpTooManyRedirectsError";
    private static final String TCP_UNKNOWN_ERROR = "TcpUnknownError";

    @Override
    public String getClassify(Exception exception) {
        String tcpError;
        // The five checked types are separate JDK classes with no subclass relation between them,
        // so the branch order does not change the outcome; a subclass of any of them is matched by
        // that type's branch.
        if (exception instanceof ConnectException) {
            // 处理tcp连接失败或者被拒绝的错误
            tcpError = TCP_CONNECT_FAILED;
        } else if (exception instanceof SocketTimeoutException) {
            // 处理tcp连接超时的错误
            tcpError = TCP_TIMEOUT_ERROR;
        } else if (exception instanceof NoRouteToHostException) {
            // 处理tcp无路由可用的错误
            tcpError = TCP_NO_ROUTE_TO_HOST_ERROR;
        } else if (exception instanceof PortUnreachableException) {
            // 处理tcp无法被访问的的错误
            tcpError = TCP_UNREACHABLE_ERROR;
        } else if (exception instanceof HttpRetryException) {
            // 处理tcp网络重定向次数过多的错误
            tcpError = TCP_TOO_MANY_REDIRECTS_ERROR;
        } else {
            // Any other exception from this stage, such as a plain IOException, lands here.
            tcpError = TCP_UNKNOWN_ERROR;
        }
        return tcpError;
    }
}
