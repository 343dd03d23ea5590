/*
 * Turns a captured step record of an HTTP call into report fields on a JSONObject, for subclasses
 * that implement getData. putRequestData writes the URL, domain, trace id, DNS server and remote
 * address, relying on getDomainName and getRemoteAddress for the fallbacks. putPerformanceData
 * writes the phase timings plus a derived code-execution time. Both only add keys to a JSONObject
 * the caller supplies, so a subclass can call them in either order on the same object.
 */
package com.evtanix.android.monitor.http.aggregator.data

import android.text.TextUtils
import com.evtanix.android.monitor.http.monitor.HxOkHttpStepBean
import com.evtanix.android.monitor.utils.HXDNSServer
import com.evtanix.android.monitor.utils.kottlinex.host
import com.evtanix.android.monitor.utils.kottlinex.regularUrl
import com.evtanix.android.monitor.utils.kottlinex.zeroIfNegative
import org.json.JSONObject

internal abstract class BaseInsideResultProcessor : BaseDataProcessor() {


    /**
     * Prefers the recorded domain name and parses the host from the URL only when that name is
     * null or empty and a URL exists; if both are missing, the empty or null name is returned as
     * is.
     */
    @JvmName("getDomainName")
    internal fun getDomainName(data: HxOkHttpStepBean): String? {
        if(data.domainName.isNullOrEmpty() && !data.url.isNullOrEmpty()){
            return data.url?.host()
        }
        return data.domainName
    }

    // Extracts the IP from an address of the form "host/ip:port"
    @JvmName("getRemoteAddress")
    internal fun getRemoteAddress(data: HxOkHttpStepBean): String? {
        if (!data.hostAddress.isNullOrEmpty()) {
            return data.hostAddress
        }
        if (data.inetSocketAddress.isNullOrEmpty()) {
            return null
        }
        val tempArr = data.inetSocketAddress?.split("/".toRegex())
            ?.toTypedArray()
        if (tempArr == null || tempArr.size != 2) {
            return data.inetSocketAddress
        }
        val tempResult = tempArr[1]
        if (TextUtils.isEmpty(tempResult)) {
            return data.inetSocketAddress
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

    internal fun putPerformanceData(data: HxOkHttpStepBean, jsonObject: JSONObject) {
        val totalTimings = data.totalTimings
        var dnsCostTime = data.dnsCostTime
        var tcpCostTime = data.tcpCostTime
        var sslCostTime = data.sslCostTime
        var connectCostTime = data.connectCostTime
        val sendHeadCostTime = data.sendHeadCostTime
        val sendVodyCostTime = data.sendBodyCostTime
        val receiveHeadCostTime = data.receiveHeadCostTime
        val receiveBodyCostTime = data.receiveBodyCostTime
        val dataTransferCostTime = data.dataTransferCostTime
        val ttfbTime = data.ttfbTime
        val firstPackageTime = data.firstPackageTime
        val dataTransferTime = data.dataTransferTime
        val connectReuse = data.connectReuse
        // Uses the raw values from before the clamping below, each passed through zeroIfNegative;
        // for total 500, dns 50, connect 100 and transfer 200 it gives 150.
        val codeExecCostTime =
            totalTimings.zeroIfNegative() - dnsCostTime.zeroIfNegative() - connectCostTime.zeroIfNegative() - dataTransferCostTime.zeroIfNegative()
        // Clamps only the phases before the latest one recorded. With transfer info, all four
        // connect phases are raised to at least 0; with SSL time, only dns and tcp; with TCP time,
        // only dns. Every other timing keeps its raw, possibly negative value.
        if (data.hadDataTransferInfo()) {
            dnsCostTime = dnsCostTime.coerceAtLeast(0)
            tcpCostTime = tcpCostTime.coerceAtLeast(0)
            sslCostTime = sslCostTime.coerceAtLeast(0)
            connectCostTime = connectCostTime.coerceAtLeast(0)
        } else if (data.hadSSLTime()) {
            dnsCostTime = dnsCostTime.coerceAtLeast(0)
            tcpCostTime = tcpCostTime.coerceAtLeast(0)
        } else if (data.hadTcpTime()) {
            dnsCostTime = dnsCostTime.coerceAtLeast(0)
        }
        put(
            "dnsTime",
            dnsCostTime,
            jsonObject
        )
        put(
            "tcpTime",
            tcpCostTime,
            jsonObject
        )
        put(
            "sslTime",
            sslCostTime,
            jsonObject
        )
        put(
            "connectTime",
            connectCostTime,
            jsonObject
        )
        put(
            "ttfbTime",
            ttfbTime,
            jsonObject
        )
        put("firstPackage", firstPackageTime, jsonObject)
        put("dataTransfer", dataTransferTime, jsonObject)
        put(
            "totalTimings",
            totalTimings,
            jsonObject
        )
        put(
            "sendHeadTime",
            sendHeadCostTime,
            jsonObject
        )
        put("sendBodyTime", sendVodyCostTime, jsonObject)
        put(
            "receiveHeadTime",
            receiveHeadCostTime,
            jsonObject
        )
        put(
            "receiveBodyTime",
            receiveBodyCostTime,
            jsonObject
        )
        put("codeExecCostTime", codeExecCostTime, jsonObject)
        put(
            "transferDataTime",
            dataTransferCostTime,
            jsonObject
        )
        // A zero or negative reuse count leaves the key absent.
        if (connectReuse > 0) {
            put("connectReuse", connectReuse, jsonObject)
        }
    }

    @JvmName("putRequestData")

    internal fun putRequestData(data: HxOkHttpStepBean, jsonObject: JSONObject) {
        jsonObject.put(
            "httpURL",
            data.url
        )
        jsonObject.put("url", data.url?.regularUrl())
        val domainName = getDomainName(data)

        // domainName and host get the same value, and both are skipped when no domain is found.
        if (domainName != null) {
            jsonObject.put("domainName", domainName)
            jsonObject.put("host", domainName)
        }
        if (!data.traceId.isNullOrEmpty()) {
            jsonObject.put(
                "trace_id", data.traceId
            )
        }

        // May be null; org.json's put with a null value removes the key, so remoteAddress is then
        // absent.
        val remoteAddress = getRemoteAddress(data)

        jsonObject.put("dns_host", HXDNSServer.INSTANCE.getDnsHost())
        jsonObject.put(
            "inetSocketAddress",
            data.inetSocketAddress
        )
        jsonObject.put("remoteAddress", remoteAddress)
    }

    abstract fun getData(data: HxOkHttpStepBean): JSONObject?
}
