/*
 * Maps an exception from the DNS stage to a detail label. A SocketTimeoutException gives
 * "DnsServerTimeout"; anything else, null included, gives "DnsParseFailed".
 */
package com.evtanix.android.monitor.http.aggregator.classify;

import java.net.SocketTimeoutException;

/**
 * 详细错误分类：
 * 1、解析失败
 * 2、域名连接超时
 */
public final class DNSErrorClassify implements IErrorClassify {

    private static final String DNS_PARSE_FAILED = "DnsParseFailed";
    private static final String DNS_SERVER_TIMEOUT = "DnsServerTimeout";

    @Deprecated
    public static final Companion Companion = new Companion();

    @Override
    public String getClassify(Exception exception) {
        // instanceof is already false for null, so a missing exception falls through to the
        // parse-failure label; subclasses of SocketTimeoutException also count as timeouts.
        if (null != exception && exception instanceof SocketTimeoutException) {
            return DNS_SERVER_TIMEOUT;
        }
        return DNS_PARSE_FAILED;
    }

    private static final class Companion {
        private Companion() {
        }
    }
}
