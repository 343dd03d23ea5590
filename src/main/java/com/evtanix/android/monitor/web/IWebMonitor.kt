/*
 * Defines the contract for a per-key web monitor. Callers wrap their WebViewClient to get a
 * monitored one and may supply per-URL threshold providers, a logger and a trace id generator.
 * They can run white-screen checks or a repeating process check on a WebView. Three switches turn
 * metric, abnormal and jam reporting on or off, and the push methods hand collected PerformData
 * for a WebView over to be logged.
 */
package com.evtanix.android.monitor.web

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evtanix.android.monitor.web.algorithm.IWhiteScreenJudge
import com.evtanix.android.monitor.web.monitor.PerformData
import org.json.JSONObject

interface IWebMonitor {

    fun monitoredWebViewClient(webViewClient: WebViewClient): WebViewClient

    fun monitoredWebViewClient(
            webViewClient: WebViewClient,
            urlTransform: (String?) -> String?
    ): WebViewClient

    fun setSlowLoadThresholdProvider(thresholdProvider: ((String?) -> Int?)?)

    fun setWhiteScreenThresholdProvider(thresholdProvider: ((String?) -> Double?)?)

    fun setApplyLoggerProvider(provider: (JSONObject, String, Int) -> Unit)

    fun setTraceIdGenerator(traceIdGenerator: () -> String)


    fun isWhiteScreen(webView: WebView, url: String? = null, judge: IWhiteScreenJudge): Boolean

    fun isWhiteScreen(webView: WebView, url: String? = null): Boolean

    fun startProcessMonitor(webView: WebView?, checkerTask: (WebView?) -> Boolean)

    fun stopProcessMonitor(webView: WebView?)

    fun postCheckTask()

    fun removeOnAttachStateChangeListener(view: View)

    fun addAttachStateListener(view: View?)

    fun setMetricSwitch(open: Boolean)

    fun setAbnormalSwitch(open: Boolean)

    fun setJamSwitch(open: Boolean)

    fun pushPerfLog(data: PerformData, webView: WebView)

    fun pushWhiteLog(data: PerformData, webView: WebView)
}
