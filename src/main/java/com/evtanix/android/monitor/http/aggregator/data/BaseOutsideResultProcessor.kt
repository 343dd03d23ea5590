/*
 * Builds report fields for a finished request result into a caller-supplied JSONObject, for
 * subclasses that implement getData. putRequestData writes the URL, host, trace id, DNS server and
 * remote address, and falls back to getDnsResult when no address is stored. putPerformanceData
 * copies five connection timings unchanged.
 */
package com.evtanix.android.monitor.http.aggregator.data

import android.text.TextUtils
import com.evtanix.android.monitor.http.RequestResult
import com.evtanix.android.monitor.utils.HXDNSServer
import com.evtanix.android.monitor.utils.kottlinex.host
import com.evtanix.android.monitor.utils.kottlinex.regularUrl
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.net.URL

internal abstract class BaseOutsideResultProcessor : BaseDataProcessor() {


    // Resolves the host of the url and extracts the IP from "host/ip[:port]"
    @JvmName("getDnsResult")
    internal fun getDnsResult(requestUrl: String?): String {

        // InetAddress.getByName blocks during the lookup, and its toString gives
        // "hostname/literal". A failure yields the exception text, which goes through the same
        // parsing. A null url becomes "", which splits into one part and is returned as "".
        val remoteIp: String = if (requestUrl != null) {
            try {
                val regularUrl = URL(requestUrl)
                InetAddress.getByName(regularUrl.host)
                    .toString()
            } catch (e: IOException) {
                e.toString()
            } catch (e: RuntimeException) {
                e.toString()
            }
        } else {
            ""
        }
        val tempArr = remoteIp.split("/".toRegex())
            .toTypedArray()
        if (tempArr.size != 2) {
            return remoteIp
        }
        val tempResult = tempArr[1]
        if (TextUtils.isEmpty(tempResult)) {
            return remoteIp
        }
        val finalResultArr = tempResult.split(":".toRegex())
            .toTypedArray()
        return if (finalResultArr.size != 2) {
            tempResult
        } else if (TextUtils.isEmpty(finalResultArr[0])) {
            tempResult
        } else {
            finalResultArr[0]
        }
    }

    @JvmName("putPerformanceData")
    internal fun putPerformanceData(data: RequestResult, jsonObject: JSONObject) {
        put(
            "dnsTime",
            data.dnsTime,
            jsonObject
        )
        put(
            "tcpTime",
            data.tcpTime,
            jsonObject
        )
        put(
            "sslTime",
            data.sslTime,
            jsonObject
        )
        put(
            "connectTime",
            data.connectTime,
            jsonObject
        )
        put(
            "totalTimings",
            data.totalTimings,
            jsonObject
        )
    }


    @JvmName("putRequestData")


    internal fun putRequestData(data: RequestResult, jsonObject: JSONObject) {
        jsonObject.put("httpURL", data.getUrl())
        jsonObject.put("url", data.getUrl()?.regularUrl())
        // Put even when null, which with org.json leaves both keys absent.
        val domainName = data.url?.host()
        jsonObject.put("domainName", domainName)
        jsonObject.put("host", domainName)
        if (!data.traceId.isNullOrEmpty()) {
            jsonObject.put("trace_id", data.traceId)
        }

        // A stored remote address is preferred; otherwise the URL is resolved here, on the calling
        // thread.
        val remoteAddress = data.remoteAddress ?: getDnsResult(data.url)
        jsonObject.put("dns_host", HXDNSServer.INSTANCE.getDnsHost())
        jsonObject.put("remoteAddress", remoteAddress)
    }

    abstract fun getData(data: RequestResult): JSONObject
}
