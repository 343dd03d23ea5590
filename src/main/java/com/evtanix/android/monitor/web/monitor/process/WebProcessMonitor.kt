/*
 * Keeps at most one timer per WebView in a WeakHashMap, and each timer gets only a WeakReference
 * to its view. Adding a timer cancels any earlier one for the same view, and both calls
 * synchronize on the object.
 */
package com.evtanix.android.monitor.web.monitor.process

import android.webkit.WebView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * One WebProcessTimer per WebView, watching whether its JavaScript still answers.
 */
object WebProcessMonitor {
    private val timers = WeakHashMap<WebView, WebProcessTimer>()

    @Synchronized
    fun addProcessMonitor(pantInterval: Int, jamCount: Int, webView: WebView, error: (WebView?, Long) -> Unit) {
        timers.remove(webView)?.cancel()
        timers[webView] = WebProcessTimer(pantInterval, jamCount, WeakReference(webView), error)
    }

    @Synchronized
    fun removeProcessMonitor(webView: WebView) {
        timers.remove(webView)?.cancel()
    }
}
