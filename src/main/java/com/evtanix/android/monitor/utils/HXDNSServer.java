/*
 * Keeps the system DNS host in static fields and refreshes it when five minutes have passed or
 * when the network type from HXNetworkUtils changes. If the monitor or application is missing, the
 * placeholder "unKnow" is returned and cached just like a real host.
 */
package com.evtanix.android.monitor.utils;

import android.app.Application;

import com.evtanix.android.monitor.HXMonitor;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 记录dns
 */
public final class HXDNSServer {

    public static final HXDNSServer INSTANCE = new HXDNSServer();

    private static final String UN_KNOWN = "unKnow";

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long MAX_DNS_HOST_CACHE_TIME = 5 * 60 * 1000;

    private static String dnsHost = "";

    private static String netType = "";

    private static long lastGetDnsHostTime = 0L;

    private HXDNSServer() {
        super();
    }

    /**
     * 当前dns hostAddress
     *
     * @return 当前dns hostAddress
     */
    @NotNull
    private String getSystemDnsHost() {
        HXMonitor monitor = HXMonitor.Companion.with();
        if (monitor == null) return UN_KNOWN;
        Application application = monitor.getApplication();
        if (application == null) return UN_KNOWN;
        return HXNetworkUtils.getDnsHost(application);
    }

    /**
     * 获取当前dns地址
     *
     * @return 当前dns地址
     */
    public final String getDnsHost() {
        //当前网络状态
        String currentType = HXNetworkUtils.getNetworkType();
        //当前时间
        long tempTime = System.currentTimeMillis();

        /*
            1：当前联网状态与先前记录的不一致时，需要重新获取
            2：当记录有效期大于5分，需要重新获取
          */
        if (tempTime - lastGetDnsHostTime >= MAX_DNS_HOST_CACHE_TIME || !Objects.equals(currentType, netType)) {
            //当前联网状态
            netType = currentType;
            // lastGetDnsHostTime starts at 0, so the first call always refreshes; the type and
            // time are stored along with the host so the next call compares against them.
            dnsHost = getSystemDnsHost();
            lastGetDnsHostTime = tempTime;
        }
        return dnsHost;
    }

}
