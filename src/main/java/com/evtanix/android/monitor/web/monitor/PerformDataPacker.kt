/*
 * Packs PerformData into JSONObject messages and passes each one with the module name to
 * dataReceiver, tagged by type: 0 for the white-screen result, 4 for jam or crash, 1 or 3 for load
 * time, and 2 for the slow-load timing breakdown. For white screens, tryPushWhiteScreenLog runs
 * two scripts in the WebView; each callback stores its result and increments resultCount, and
 * pushLog sends only at 2, then partly resets the data. A 3-second main-thread timer forces the
 * send when a script never answers. Failures go to onError, which logs an ERROR business entry.
 */
package com.evtanix.android.monitor.web.monitor

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebView

import androidx.annotation.MainThread

import com.evtanix.android.monitor.elk.ElkServiceInst
import com.evtanix.android.monitor.utils.HXMonitorLogger
import com.evtanix.android.monitor.web.monitor.classify.ErrorClassifyInst

import java.net.URI

import org.json.JSONException
import org.json.JSONObject

/**
 * Module tag used for debug logs and for the business error log.
 */
private const val MODULE_MONITOR_WEB = "Monitor.Web"


/**
 * 打包监控内容
 */
class PerformDataPacker(private val module: String, private val dataReceiver: ((PerformMessage, String?) -> Unit)?) {
    /**
     * Posts the 3-second white-screen fallback onto the main thread, so it runs on the same thread
     * as the WebView script callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var errorListener: ((Throwable) -> Unit)? = null
    /**
     * Receives a JSONObject, the page URL and a stage code, and is called just before that object
     * is attached or sent: 0 from putData, 2 from the slow-load callback, -1 from onError.
     */
    internal var applyLoggerProvider: ((JSONObject?, String?, Int) -> Unit)? = null


    /**
     * Maps type to a throwable (0 TooMuchInstanceException, 1 OutOfMemoryError, 2 JSONException,
     * other values a plain Exception), then sends the message as an ERROR business log with the
     * traceId only when one is given.
     */
    internal fun onError(type: Int, msg: String, traceId: String? = null, url: String? = null) {
        val err = when (type) {
            0 -> TooMuchInstanceException(msg)
            1 -> OutOfMemoryError(msg)
            2 -> JSONException(msg)
            else -> Exception(msg)
        }
        errorListener?.invoke(err)
        val jobj = JSONObject()
        if (traceId != null) {
            try {
                jobj.put("traceId", traceId)
            } catch (e: JSONException) {
                HXMonitorLogger.printErrStackTrace(MODULE_MONITOR_WEB, e, e.message)
            }
        }
        applyLoggerProvider?.invoke(jobj, url, -1)
        ElkServiceInst.INSTANCE.pushBusinessLog("ERROR", MODULE_MONITOR_WEB, msg, jobj)
    }

    /**
     * A blank performanceResult packs as an empty object. Text that is not a JSON object makes
     * JSONObject throw, and both callers catch this and report type 2.
     */
    private fun packData(data: PerformData): JSONObject =
            putData(if (data.performanceResult.isBlank()) JSONObject() else JSONObject(data.performanceResult), data)


    // 两段js结果都返回后才上传
    @Synchronized
    private fun pushLog(data: PerformData) {
        // Example: the first script callback raises resultCount to 1 and returns here; the second
        // raises it to 2 and sends. The method is synchronized on the packer.
        val allow = !(data.resultCount < 2)
        if (!allow) {
            return
        }

        try {
            dataReceiver?.invoke(PerformMessage(0, data.traceId, packData(data)), module)
        } catch (e: Exception) {
            onError(2, "JSON pack error!" + e.message)
        }
        // Runs even when packing threw, so a failed round is still cleared and marked as sent.
        resetData(data)
    }

    /**
     * @param dataJson 页面performance数据，加入白屏标志位等信息后上传
     */
    private fun putData(dataJson: JSONObject, data: PerformData): JSONObject {
        // The classifier runs before any field below is added, so it sees only the parsed
        // performance data.
        dataJson.put("whiteScreenType", ErrorClassifyInst.INSTANCE.getClassify(dataJson, data))
        // List toString gives bracketed text such as "[a, b]".
        dataJson.put("error", data.errorMsg.toString()) // 错误信息
        dataJson.put("webviewURL", data.url) //webview的url
        dataJson.put("currentURL", data.currentUrl ?: "") //用户访问的最新页面地址
        dataJson.put("errorCode", data.errorCode)
        dataJson.put("device", Build.VERSION.SDK_INT)
        dataJson.put("http_user_agent", data.userAgent)
        // Both values come from the boot-time clock in milliseconds; attached at 10000 and packed
        // at 12500 gives 2500.
        dataJson.put("rt", SystemClock.elapsedRealtime() - data.attachElapsedTime) //从attach到现在的耗时
        dataJson.put("perEntries", data.entriesResult) //加载过程中的统计数据
        dataJson.put("dnsResult", data.dns)
        // A malformed URL throws here, and the caller's catch reports it. An empty URL has a null
        // host, and org.json drops a key put with null.
        dataJson.put("host", URI(data.url).host)
        dataJson.put("rate", data.whiteScreenRate)
        data.requestHeader?.let { dataJson.put("requestHeader", it) }
        dataJson.put("js_detect_time", data.jamTime) //js脚本检测白屏时间
        // Lets the provider fill extData before it is attached just below.
        applyLoggerProvider?.invoke(data.extData, data.url, 0)
        dataJson.put("extData", data.extData) //业务自定义扩展数据
        HXMonitorLogger.d(MODULE_MONITOR_WEB, "packData putData: $dataJson")
        return dataJson
    }


    /**
     * Resetting resultCount to 0 starts the next count of two callbacks. Setting sendLogResult to
     * true stops the pending 3-second timer from sending again. errorMsg gets a new empty list,
     * while url, isWhiteScreen and performanceResult are kept.
     */
    private fun resetData(data: PerformData) {
        data.hasBeenmodified = false
        data.hasFinished = false
        data.errorMsg = mutableListOf()
        data.resultCount = 0
        data.sendLogResult = true
    }

    /**
     * 卡顿和崩溃只需要返回结果，做数据上传
     */
    @MainThread
    internal fun postProcessErrorLog(data: PerformData, view: WebView) {
        // Uses the WebView's URL only when none was recorded.
        if (TextUtils.isEmpty(data.url) && view.url != null) {
            data.url = view.url ?: data.url
        }
        try {
            // Sent right away as type 4, with no resultCount check and no reset.
            dataReceiver?.invoke(PerformMessage(4, data.traceId, packData(data)), module)
        } catch (e: Exception) {
            onError(2, "JSON pack Jam error!")
        }
    }

    @MainThread
    internal fun pushPerformLog(data: PerformData) {
        // Sends nothing when performance upload is off.
        if (!data.pushPerformance) {
            return
        }
        val logMsg = JSONObject()
        logMsg.put("webviewURL", data.url) //webview的url
        logMsg.put("totalTimings", data.costTime) //加载耗时
        logMsg.put("page", data.page)
        // A costTime of 0 means no measured load, so the message goes out as type 3 instead of 1.
        val type = if (data.costTime == 0L) {
            3
        } else {
            1
        }
        dataReceiver?.invoke(PerformMessage(type, data.traceId, logMsg), module)
        // With pushLoadCount set and a positive costTime, the same message is sent again as type
        // 3. So 1200 ms yields types 1 and 3, and 0 yields only type 3.
        if (data.pushLoadCount && data.costTime > 0) {
            dataReceiver?.invoke(PerformMessage(3, data.traceId, logMsg), module)
        }
    }

    @MainThread
    internal fun pushSlowLoadPerformLog(data: PerformData, view: WebView) {
        // The script turns performance.timing into intervals. sslTime is -1 when
        // secureConnectionStart is 0, and resourceLoad, domReady and totalLoadComplete stay 0 when
        // their guards fail.
        view.evaluateJavascript("(function () {" +
                "let t = window.performance.timing;" +
                "const dnsTime = t.domainLookupEnd - t.domainLookupStart;" +
                "const tcpTime = t.connectEnd - t.connectStart;" +
                "const sslTime = t.connectEnd - t.secureConnectionStart;" +
                "const ttfbTime = t.responseStart - t.requestStart;" +
                "const dataTransfer = t.responseEnd - t.responseStart;" +
                "const domAnalysis = t.domInteractive - t.responseEnd;" +
                "let resourceLoad = 0;if (t.loadEventStart > t.domContentLoadedEventEnd) {" +
                "resourceLoad = t.loadEventStart - t.domContentLoadedEventEnd;" +
                "}" +
                "const firstPackage = t.responseStart - t.domainLookupStart;" +
                "const whiteScreen = t.responseEnd - t.fetchStart;" +
                "const firstCanInteraction = t.domInteractive - t.fetchStart;" +
                "let domReady = 0;" +
                "if (t.domContentLoadedEventEnd > 0 && t.fetchStart > 0) {" +
                "domReady = t.domContentLoadedEventEnd - t.fetchStart" +
                "}" +
                "const pageLoadComplete = t.loadEventStart - t.fetchStart;" +
                "let totalLoadComplete = 0;" +
                "if (t.loadEventEnd > 0) {" +
                "totalLoadComplete = t.loadEventEnd - t.navigationStart " +
                "}" +

                "return {" +
                "dnsTime: dnsTime," +
                "tcpTime: tcpTime," +
                "sslTime: t.secureConnectionStart === 0 ? -1: sslTime," +
                "ttfbTime: ttfbTime," +
                "dataTransfer: dataTransfer," +
                "domAnalysis: domAnalysis," +
                "resourceLoad: resourceLoad," +
                "firstPackage: firstPackage," +
                "whiteScreen: whiteScreen," +
                "firstCanInteraction: firstCanInteraction," +
                "domReady: domReady," +
                "pageLoadComplete: pageLoadComplete," +
                "totalLoadComplete: totalLoadComplete," +
                "};" +
                "})();", ValueCallback { value ->
            if (!data.pushPerformance) {
                // pushPerformance is checked only after the script has already run.
                return@ValueCallback
            }
            try {
                // The script result is parsed as a JSON object; a parse or URI failure goes to
                // onError type 2.
                val json = JSONObject(value)
                json.put("webviewURL", data.url) //webview的url
                json.put("totalTimings", data.costTime) //加载耗时
                json.put("host", URI(data.url).host)
                json.put("dnsResult", data.dns)
                applyLoggerProvider?.invoke(data.extData, data.url, 2)
                json.put("extData", data.extData) //业务自定义扩展数据
                dataReceiver?.invoke(PerformMessage(2, data.traceId, json), module)
            } catch (e: Exception) {
                onError(2, "JSON pack error!")
            }
        })
    }

    /**
     * Starts the 3-second fallback before the scripts, so a script that never calls back cannot
     * block the upload.
     */
    private fun evaluateJsToPushWhiteScreenLog(data: PerformData, view: WebView) {
        mainHandler.postDelayed({
            // Acts only if both results have not arrived and nothing has been sent. Example: with
            // one callback back, the count is forced from 1 to 2 and whatever has arrived is
            // packed. A callback that arrives after the reset raises the count from 0 to 1 and
            // sends nothing.
            if (data.resultCount < 2 && !data.sendLogResult) {
                HXMonitorLogger.d(MODULE_MONITOR_WEB, "evaluateJsToPushWhiteScreenLog js jam")
                data.resultCount = 2
                pushLog(data)
            }
        },
                3000)
        // This script's result becomes performanceResult, the base object that putData extends.
        view.evaluateJavascript("(function () {" +
                "let t = window.performance.timing;" +
                "const dnsTime = t.domainLookupEnd - t.domainLookupStart;" +
                "const tcpTime = t.connectEnd - t.connectStart;" +
                "const sslTime = t.connectEnd - t.secureConnectionStart;" +
                "const ttfbTime = t.responseStart - t.requestStart;" +
                "const dataTransfer = t.responseEnd - t.responseStart;" +
                "const domAnalysis = t.domInteractive - t.responseEnd;" +
                "let resourceLoad = 0;if (t.loadEventStart > t.domContentLoadedEventEnd) {" +
                "resourceLoad = t.loadEventStart - t.domContentLoadedEventEnd;" +
                "}" +
                "const firstPackage = t.responseStart - t.domainLookupStart;" +
                "const whiteScreen = t.responseEnd - t.fetchStart;" +
                "const firstCanInteraction = t.domInteractive - t.fetchStart;" +
                "let domReady = 0;" +
                "if (t.domContentLoadedEventEnd > 0 && t.fetchStart > 0) {" +
                "domReady = t.domContentLoadedEventEnd - t.fetchStart" +
                "}" +
                "const pageLoadComplete = t.loadEventStart - t.fetchStart;" +
                "let totalLoadComplete = 0;" +
                "if (t.loadEventEnd > 0) {" +
                "totalLoadComplete = t.loadEventEnd - t.navigationStart " +
                "}" +

                "return {" +
                "dnsTime: dnsTime," +
                "tcpTime: tcpTime," +
                "sslTime: t.secureConnectionStart === 0 ? -1: sslTime," +
                "ttfbTime: ttfbTime," +
                "dataTransfer: dataTransfer," +
                "domAnalysis: domAnalysis," +
                "resourceLoad: resourceLoad," +
                "firstPackage: firstPackage," +
                "whiteScreen: whiteScreen," +
                "firstCanInteraction: firstCanInteraction," +
                "domReady: domReady," +
                "pageLoadComplete: pageLoadComplete," +
                "totalLoadComplete: totalLoadComplete,};})();", ValueCallback { value ->
            HXMonitorLogger.d(MODULE_MONITOR_WEB, "tryPushWhiteScreenLog: $value")
            // evaluateJavascript hands back the object as JSON text, which packData parses later.
            data.performanceResult = value
            data.resultCount++
            pushLog(data)
        })

        // 存在白屏时才需要获取
        view.evaluateJavascript("var networkList=[];window.performance.getEntries().forEach(function(entry){" +
                "if (entry.initiatorType && (entry.initiatorType == 'script' || entry.initiatorType === 'xmlhttprequest' || entry.initiatorType === 'navigation')) {" +
                "networkList.push({name: entry.name || entry.initiatorType," +
                "start_time: parseFloat(entry.startTime).toFixed(2)," +
                "duration: parseFloat(entry.duration).toFixed(2)," +
                "response_start: parseFloat(entry.responseStart).toFixed(2)," +
                "response_end: parseFloat(entry.responseEnd).toFixed(2)," +
                "request_start: parseFloat(entry.requestStart).toFixed(2)," +
                "domain_start: parseFloat(entry.domainLookupStart).toFixed(2)," +
                "domain_end: parseFloat(entry.domainLookupEnd).toFixed(2)," +
                "connect_start: parseFloat(entry.connectStart).toFixed(2)," +
                "connect_end: parseFloat(entry.connectEnd).toFixed(2)," +
                "entry_type: entry.entryType," +
                "initiator_type: entry.initiatorType" +
                "})}}); networkList;", ValueCallback { value ->
            data.entriesResult = value
            // entriesResult keeps the raw JSON array text of script, xmlhttprequest and navigation
            // entries, with their times as two-decimal strings. It is packed as a string under
            // perEntries. Either callback can be the one that reaches 2 and triggers the send.
            data.resultCount++
            pushLog(data)
        })
    }

    /**
     * The exception onError builds for type 0.
     */
    class TooMuchInstanceException(s: String) : Exception(s)


    /**
     * 本次监听过程中，启动或加载时捕获的问题
     */
    @MainThread
    internal fun tryPushWhiteScreenLog(data: PerformData, view: WebView) {
        /**
         * Uses the WebView's URL only when none was recorded.
         */
        if (TextUtils.isEmpty(data.url) && view.url != null) {
            data.url = view.url ?: data.url!!
        }
        // 是否发生过白屏
        if (data.isWhiteScreen && data.hasBeenmodified) {
            // Sends only when a white screen was flagged and hasBeenmodified is true; otherwise
            // nothing is queried or sent.
            evaluateJsToPushWhiteScreenLog(data, view)
        }
    }
}
