/*
 * Watches WebViews for white screens, slow loads, client errors and jams, and hands each finding
 * to PerformDataPacker as PerformData. The attach listener adds a PerformData entry to webViewSet
 * when a WebView joins a window and calls postCheckTask. The detach listener removes that entry
 * and clears pending work. A check waits checkDelay on the main thread, picks the visible WebView
 * and resolves DNS on monitorHandler, then goes back to the view's thread to judge the screen and
 * push the result. webViewSet is meant to be touched on the main thread only; several paths
 * enforce this with checkIsMainThread, and each path is gated by one of the three switches.
 */
package com.evtanix.android.monitor.web.monitor

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.MainThread
import com.evtanix.android.monitor.utils.HXMonitorLogger
import com.evtanix.android.monitor.utils.kottlinex.isUrl
import com.evtanix.android.monitor.utils.kottlinex.replaceIfNull
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler
import com.evtanix.android.monitor.web.IWebMonitor
import com.evtanix.android.monitor.web.algorithm.IWhiteScreenJudge
import com.evtanix.android.monitor.web.algorithm.SegmentWhiteScreenJudge
import com.evtanix.android.monitor.web.algorithm.WholeWhiteScreenJudge
import com.evtanix.android.monitor.web.monitor.process.WebProcessMonitor
import org.json.JSONObject
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.URL
import java.util.UUID

/**
 * The constructor is private, so instances come only from newInstant. The switch flags stay
 * mutable because commitScreenCheck and the setters change them at runtime.
 */
class WebPageMonitor private constructor(
    private val context: Context?,
    private val dataManager: PerformDataPacker,
    private var performanceSwitch: Boolean = false,
    var exceptionSwitch: Boolean = false,
    var jamMonitorSwitch: Boolean = false,
    private var whiteScreenThreshold: Double,
    private var slowLoadThreshold: Int,
    private var checkDelay: Long,
    private var pantInterval: Int,
    private var jamCount: Int
) : IWebMonitor {

    /**
     * Only a weak reference to the startProcessMonitor callback is kept. If the caller drops the
     * lambda, reference.get() yields null and postProcessError runs without a callback.
     */
    private var callBackRef: WeakReference<((WebView?) -> Boolean)>? = null

    /**
     * startProcessMonitor sets this and stopProcessMonitor clears it. The page-finish listener
     * registers a jam monitor only while it is true.
     */
    private var isEnableProcessMonitor = false

    /**
     * Screen height in pixels from display metrics. It stays 0 until initScreenSize succeeds, and
     * while it is 0 visibleToUserView finds nothing.
     */
    private var screenHeight = 0

    private var screenWidth = 0

    /**
     * 可选项，传入自定义的慢加载阈值
     */
    private var slowLoadThresholdProvider: ((url: String?) -> Int?)? = null

    /**
     * 可选项，传入自定义的阈值
     */
    private var whiteScreenProvider: ((url: String?) -> Double?)? = null

    /**
     * 可用于自定义TraceId生成逻辑
     * 默认为UUID
     */
    var generateTraceId: () -> String = {
        UUID.randomUUID().toString()
    }

    /**
     * 主线程的 Handler
     * 加载各种消息
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 后台线程的 Handler
     * 加载检测任务的 Handler
     */
    @Volatile
    private var monitorHandler: Handler = HXMonitorHandler.getMonitorHandler()

    /**
     * WebPage 白屏/卡顿网页数据存储数组
     * 可能存在多个WebView
     */
    private val webViewSet: MutableMap<WebView, PerformData> = mutableMapOf()

    /**
     * Pairs the chosen WebView with the global visible rect measured for it, so the check can pass
     * the rect height to the judge.
     */
    data class VisibleWebView(var webview: WebView? = null, var rect: Rect? = null)

    companion object {

        /**
         * 超时检测时长
         * 默认5秒
         */
        private const val CHECK_DELAY: Long = 5000

        /**
         * 白屏率阈值
         * 默认 0.95
         */
        private const val WHITE_SCREEN_RATE_THRESHOLD = 0.95

        /**
         * 页面加载时长报警阈值
         * 默认 3000 ms
         */
        private const val SLOW_LOAD_THRESHOLD = 3000

        // postClientError ignores any error whose URL contains this substring or JUMP_PROTOCOL.
        private const val CBSA_PROTOCOL = "client.html?action="

        private const val JUMP_PROTOCOL = "client://client.html?"

        // When more than this many WebViews are tracked at once, commitScreenCheck switches
        // monitoring off.
        private const val MAX_BROWSER_COUNT = 10

        /**
         * 防止出现异常时,打印日志太多
         * 设置1秒内只打印一条性能数据
         */
        private const val PERFORM_DELAY: Long = 1000

        // Default interval handed to WebProcessMonitor.addProcessMonitor together with jamCount.
        private const val PANT_INTERVAL = 2

        /**
         * 卡顿数量临界值
         */
        private const val JAM_COUNT = 2

        // All three switches default to true here, unlike the constructor defaults. Only the
        // application context is kept, so the monitor holds no Activity.
        fun newInstant(
            context: Context?,
            performDataPacker: PerformDataPacker,
            metricSwitch: Boolean = true,
            abnormalSwitch: Boolean = true,
            jamSwitch: Boolean = true,
            whiteScreenThreshold: Double = WHITE_SCREEN_RATE_THRESHOLD,
            slowLoadThreshold: Int = SLOW_LOAD_THRESHOLD,
            checkDelay: Long = CHECK_DELAY,
            pantInterval: Int = PANT_INTERVAL,
            jamCount: Int = JAM_COUNT
        ): WebPageMonitor {
            return WebPageMonitor(
                context?.applicationContext,
                performDataPacker,
                metricSwitch,
                abnormalSwitch,
                jamSwitch,
                whiteScreenThreshold,
                slowLoadThreshold,
                checkDelay,
                pantInterval,
                jamCount
            )
        }

    }

    /**
     * 对外提供的监听 Activity Attach View 的生命周期监听
     */
    override fun addAttachStateListener(
        view: View?
    ) {
        // The gate applies only at call time. A view registered while exceptionSwitch was false is
        // not attached later if the switch is turned on.
        if (!exceptionSwitch) {
            HXMonitorLogger.d("Monitor.Web", "addAttachStateListener->!switch && !abSwitch")
            return
        }
        // One listener object is shared by every view, which lets
        // removeOnAttachStateChangeListener detach it again.
        view?.addOnAttachStateChangeListener(this.onAttachStateChangeListener)
    }

    override fun removeOnAttachStateChangeListener(view: View) {
        view.removeOnAttachStateChangeListener(this.onAttachStateChangeListener)
    }

    /**
     * 拦截外部的 WebViewClient
     * 仅限于 webView.setWebViewClient(client) 的形式
     * callBack 为内部的WebViewClient设置回调
     */
    @Suppress("KDocUnresolvedReference")
    override fun monitoredWebViewClient(
        client: WebViewClient
    ): WebViewClient {
        // This overload supplies a provider that returns null for every URL, so postPerformTask
        // sets page to null.
        return monitoredWebViewClient(client) {
            null
        }
    }

    override fun monitoredWebViewClient(
        client: WebViewClient,
        timeStatisticIdProvider: ((String?) -> String?)
    ): WebViewClient {
        // The wrapper forwards page events to this monitor. On page finish it starts a jam monitor
        // only if the jam switch is on, startProcessMonitor has run and the view is non-null.
        return WebViewClientWrapper(
            client,
            this@WebPageMonitor,
            timeStatisticIdProvider,
            pageFinishListener = { webView ->
                if (!jamMonitorSwitch || !isEnableProcessMonitor || webView == null) {
                    return@WebViewClientWrapper
                }
                //此处callBack是界面监听到的，用于设置卡顿消息回调
                WebProcessMonitor.addProcessMonitor(
                    pantInterval, jamCount, webView
                ) { jamWebView, durationTime ->
                    callBackRef?.let { reference ->
                        postProcessError(
                            jamWebView,
                            durationTime,
                            reference.get()
                        )
                    }
                }
            })
    }

    /**
     * 发起检测任务
     */
    @Suppress("KDocUnresolvedReference")
    override fun postCheckTask() {
        if (!exceptionSwitch) {
            return
        }
        // Clearing both handlers drops any earlier pending check and other posted work, so only
        // the newest check survives a burst of attaches.
        monitorHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        if (webViewSet.isEmpty()) {
            HXMonitorLogger.d("Monitor.Web", "postCheckTask->webViewSet.isEmpty")
            return
        }
        // The check waits checkDelay (5000 ms by default) so the page has time to render. It runs
        // on the main thread because picking the visible WebView reads view state. The DNS lookup
        // then moves to monitorHandler; the judging goes back to the view's thread.
        mainHandler.postDelayed({
            // This returns null when no tracked WebView is shown large enough and centred on
            // screen.
            val visibleWebView = this.visibleToUserView
            val url = visibleWebView?.webview?.url
            // Pages that the isUrl extension rejects are never checked.
            if (!url.isUrl()) {
                return@postDelayed
            }
            // webview is a var in the data class, so this test does not smart-cast it, and the !!
            // below relies on it.
            if (visibleWebView?.webview == null || url == null || url.isEmpty()) {
                return@postDelayed
            }
            // A missing rect gives height 0, which sends isWhiteScreen to the segment judge.
            monitorHandler.post {
                executeCheckTask(
                    visibleWebView.webview!!,
                    url,
                    visibleWebView.rect?.height() ?: 0
                )
            }
        }, checkDelay)
    }

    /**
     * 白屏检测是否开启，true代表开启
     */
    override fun setAbnormalSwitch(
        abnormalSwitch: Boolean
    ) {
        // The new value is read on the next gated call. commitScreenCheck may set it back to false
        // on its own.
        this.exceptionSwitch = abnormalSwitch
    }

    /**
     * 性能检测是否开启
     * 默认为开启
     */
    override fun setMetricSwitch(
        metricSwitch: Boolean
    ) {
        this.performanceSwitch = metricSwitch
    }

    /**
     * 卡顿检测是否开启
     */
    override fun setJamSwitch(
        jamSwitch: Boolean
    ) {
        this.jamMonitorSwitch = jamSwitch
    }

    /**
     * 设置页面加载时长报警阈值
     * 默认 3000 ms
     */
    override fun setSlowLoadThresholdProvider(
        slowLoadThresholdProvider: ((url: String?) -> Int?)?
    ) {
        this.slowLoadThresholdProvider = slowLoadThresholdProvider
    }

    /**
     * 设置白屏/花屏率阈值，超过则为发生
     * 默认为 0.95
     */
    override fun setWhiteScreenThresholdProvider(whiteScreenProvider: ((url: String?) -> Double?)?) {
        this.whiteScreenProvider = whiteScreenProvider
    }

    override fun setTraceIdGenerator(traceIdGenerator: () -> String) {
        generateTraceId = traceIdGenerator
    }

    /**
     * 记录页面加载耗时(毫秒 ms)
     */
    @Suppress("KDocUnresolvedReference")
    internal fun postPerformTask(
        view: WebView?,
        costTime: Long,
        provider: ((url: String?) -> String?)
    ) {
        // A view that is null or not in webViewSet produces no record.
        val visibleToUserView = view ?: return
        val webViewInfo = webViewSet[visibleToUserView] ?: return
        webViewInfo.costTime = costTime
        webViewInfo.url = view.url replaceIfNull webViewInfo.url
        // A cost of 0 is pushed at once, without a page name or throttling. Any other cost gets a
        // page from the provider and goes through the throttled postCostPerformTask.
        if (0L == costTime) {
            dataManager.pushPerformLog(webViewInfo)
        } else {
            webViewInfo.page = provider.invoke(webViewInfo.url)
            postCostPerformTask(webViewInfo, visibleToUserView)
        }
    }

    /**
     * WebViewClient#onReceivedError 或 WebViewClient#onReceivedHttpError 时触发
     */
    @MainThread
    @Suppress("KDocUnresolvedReference")
    internal fun postClientError(
        view: WebView,
        errorType: String,
        errorCode: Int,
        url: String?,
        request: WebResourceRequest? = null
    ) {
        if (!exceptionSwitch) {
            return
        }
        // These early returns run before checkIsMainThread, so filtered errors never throw on a
        // wrong thread.
        if (url != null && url.contains(JUMP_PROTOCOL)) return
        if (url != null && url.contains(CBSA_PROTOCOL)) return
        checkIsMainThread()
        val webViewInfo = webViewSet[view]
        // Every error type is appended to errorMsg, but only a white_screen_error goes on to set
        // the code, headers and white-screen flag.
        webViewInfo?.errorMsg?.add("type:$errorType|$url")
        // The header string is built before the type test but is stored only in the white-screen
        // branch.
        val requestHeader = request?.requestHeaders?.toString()
        if (errorType != "white_screen_error") {
            return
        }
        webViewInfo?.requestHeader = requestHeader
        webViewInfo?.errorCode = errorCode
        webViewInfo?.isWhiteScreen = true
        webViewInfo?.url = view.url replaceIfNull webViewInfo?.url
        webViewInfo?.currentUrl = view.url ?: ""
    }

    override fun setApplyLoggerProvider(loggerProvider: (json: JSONObject, page: String, level: Int) -> Unit) {
        // Adapts the caller's non-null signature: a null json is dropped and a null page becomes
        // an empty string.
        dataManager.applyLoggerProvider = { json, page, level -> if (json != null) loggerProvider(json, page ?: "", level) }
    }

    /**
     * The view argument is not used. This only enables the flag and stores the callback; the real
     * registration happens on page finish in the wrapper.
     */
    override fun startProcessMonitor(view: WebView?, callBack: (WebView?) -> Boolean) {
        if (!jamMonitorSwitch) {
            return
        }
        isEnableProcessMonitor = true
        callBackRef = WeakReference(callBack)
    }

    override fun pushPerfLog(
        data: PerformData,
        view: WebView
    ) {
        pushPerformLog(data, view)
    }

    override fun pushWhiteLog(data: PerformData, view: WebView) {
        tryPushWhiteScreenLog(data, view)
    }

    override fun isWhiteScreen(
        view: WebView,
        url: String?,
        judge: IWhiteScreenJudge
    ): Boolean {
        // The rate is stored only when the judge reports a white screen. Off the main thread the
        // write is posted to the view, because webViewSet is main-thread state.
        val isWhiteScreen = judge.isWhiteScreen(view)
        HXMonitorLogger.d("Monitor.Web", "isWhiteScreen:$isWhiteScreen url:$url")
        if (isWhiteScreen) {
            val rate = judge.getWhiteScreenRate()
            if (Looper.myLooper() == Looper.getMainLooper()) {
                webViewSet[view]?.whiteScreenRate = rate
            } else {
                view.post { webViewSet[view]?.whiteScreenRate = rate }
            }
        }
        return isWhiteScreen
    }

    override fun isWhiteScreen(
        view: WebView, url: String?
    ): Boolean {
        // A provider that returns null falls back to whiteScreenThreshold. The resulting rate
        // fills the second and third entries of the array given to the segment judge.
        val whiteScreenRate = whiteScreenProvider?.invoke(url) ?: whiteScreenThreshold
        return isWhiteScreen(
            view,
            url,
            SegmentWhiteScreenJudge(doubleArrayOf(0.8, whiteScreenRate, whiteScreenRate, 0.98),
                screenHeight, dataManager)
        )
    }

    override fun stopProcessMonitor(view: WebView?) {
        // With a null view, only the flag is cleared; the stored callback and any registered
        // monitor stay.
        view?.let {
            WebProcessMonitor.removeProcessMonitor(it)
            callBackRef?.clear()
            callBackRef = null
        }
        isEnableProcessMonitor = false
    }

    /**
     * 取消对该 WebView 的检测任务
     */
    private fun cancelScreenCheck(view: WebView) {
        // Both handler queues are cleared wholesale, so detaching one WebView also drops a pending
        // check for another.
        val begin = SystemClock.elapsedRealtime()
        checkIsMainThread()
        webViewSet.remove(view)
        monitorHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        HXMonitorLogger.d("Monitor.Web", "timeCost,cancelScreenCheck: ${SystemClock.elapsedRealtime() - begin}")
    }

    private fun commitScreenCheck(view: WebView) {
        val begin = SystemClock.elapsedRealtime()
        checkIsMainThread()
        // startTime is wall-clock time at attach, while the constructor gets elapsed realtime.
        val webViewInfo = PerformData(SystemClock.elapsedRealtime(), generateTraceId.invoke(), true)
        // 注意这里的开始时间为 WebView attach 到窗口时
        webViewInfo.startTime = System.currentTimeMillis()
        webViewSet[view] = webViewInfo
        // Example: attaching an 11th distinct WebView makes the size 11, which is over 10. Both
        // switches turn off, the map is cleared and onError is reported, and monitoring stays off
        // until the setters re-enable it. Re-attaching a view that is already tracked only
        // replaces its entry.
        if (webViewSet.keys.size > MAX_BROWSER_COUNT) {
            this.performanceSwitch = false
            this.exceptionSwitch = false
            webViewSet.clear()
            dataManager.onError(
                0, "webViewSet`s size has outnumber 10, " +
                        "WebPageMonitor has stopped"
            )
            return
        }
        postCheckTask()
        HXMonitorLogger.d("Monitor.Web", "timeCost,commitScreenCheck: ${SystemClock.elapsedRealtime() - begin}")
    }

    /**
     * Attach and detach handling is gated on the switch values at event time, not at registration
     * time.
     */
    private val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (v is WebView) {
                if (exceptionSwitch) commitScreenCheck(v)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            if (v is WebView) {
                if (exceptionSwitch) cancelScreenCheck(v)
                if (jamMonitorSwitch) stopProcessMonitor(v)
            }
        }
    }

    /**
     * A null context leaves the screen size at 0, and visibleToUserView then retries on each call.
     */
    init {
        context?.resources?.let { initScreenSize(it) }
    }

    /**
     * WebView加载的回调 onPageFinished 主线程上被调用
     * getVisibleToUserView 以及读取 webViewSet 均为主线程
     * 获取当前可见的WebView
     * 由于可能会存在两个WebView叠加显示的情况,会导致走到onPageFinish的WebView不可见
     * 则要获取当前真实存在的webView
     */
    @get:MainThread
    private val visibleToUserView: VisibleWebView?
        get() {
            val begin = SystemClock.elapsedRealtime()

            HXMonitorLogger.d("Monitor.Web", "getVisibleToUserView: webView Set size: ${webViewSet.size}")

            var visibleWebView: VisibleWebView? = null
            // Without screen metrics the getter retries initScreenSize and returns null this time;
            // the next call may succeed.
            if (screenHeight > 0 && screenWidth > 0) {
                // mutableMapOf keeps insertion order, so when several WebViews qualify, the one
                // inserted last wins.
                for (webView in webViewSet.keys) {
                    if (!webView.isShown) {
                        continue
                    }
                    val rect = Rect()
                    webView.getGlobalVisibleRect(rect)
                    HXMonitorLogger.d("Monitor.Web", "getVisibleToUserView: left:${rect.left}, right:${rect.right}, top:${rect.top}, bottom:${rect.bottom}")

                    //本次选择判定全局可见区域的高度至少大于屏幕的1/10才触发检测
                    val minDetectHeight = screenHeight / 10

                    HXMonitorLogger.d("Monitor.Web", "minDetectHeight: $minDetectHeight")

                    // Example: with screenHeight 2400 the minimum is 240, so a WebView showing 200
                    // pixels is skipped.
                    if (rect.height() < minDetectHeight) {
                        continue
                    }
                    // The rect centre must lie strictly inside the screen, with coordinate 0
                    // excluded, for the view to count as visible.
                    if (1 <= rect.centerX() && screenWidth > rect.centerX() && 1 <= rect.centerY() && screenHeight > rect.centerY()) {
                        HXMonitorLogger.d("Monitor.Web", "getVisibleToUserView: XY: ${rect.centerX()}, ${rect.centerY()}")
                        visibleWebView = VisibleWebView(webView, rect)
                    }
                }
            } else {
                context?.resources?.let { initScreenSize(it) }
            }
            HXMonitorLogger.d("Monitor.Web", "getVisibleToUserView: url: ${visibleWebView?.webview?.url}; title: ${visibleWebView?.webview?.title}")

            HXMonitorLogger.d("Monitor.Web", "timeCost,getVisibleToUserView: ${SystemClock.elapsedRealtime() - begin}")
            return visibleWebView
        }

    /**
     * Uses the full display metrics in pixels. Both fields are overwritten on each call.
     */
    private fun initScreenSize(resources: Resources) {
        val displayMetrics = resources.displayMetrics
        this.screenWidth = displayMetrics.widthPixels
        this.screenHeight = displayMetrics.heightPixels
        HXMonitorLogger.d("Monitor.Web", "initScreenSize: $screenWidth, $screenHeight")
    }

    /**
     * 可见高度小于屏幕1/3时整体判定，否则分段判定
     */
    private fun isWhiteScreen(
        view: WebView,
        url: String?,
        visibleHeight: Int
    ): Boolean {
        // Example: with screenHeight 2400 the cut-off is 800. A visible height of 600 uses the
        // whole-screen judge, while 0 or 900 goes to the segment judge through the public
        // overload.
        return if (visibleHeight > 0 && visibleHeight < screenHeight / 3) {
            HXMonitorLogger.d("Monitor.Web", "WholeWhiteScreenJudge_isWhiteScreen: $url, visibleHeight: $visibleHeight")
            val whiteScreenRate = whiteScreenProvider?.invoke(url) ?: whiteScreenThreshold
            isWhiteScreen(view, url, WholeWhiteScreenJudge(whiteScreenRate, visibleHeight, dataManager))
        } else {
            HXMonitorLogger.d("Monitor.Web", "SegmentWhiteScreenJudge_isWhiteScreen: $url, visibleHeight: $visibleHeight")
            isWhiteScreen(view, url)
        }
    }

    /**
     * 白屏/花屏检测的任务
     */
    @Suppress("KDocUnresolvedReference")
    private fun executeCheckTask(
        view: WebView,
        url: String?,
        visibleHeight: Int
    ) {

        // 子线程进行同步网络请求
        val dnsResult = getDnsResult(url)
        view.post {
            HXMonitorLogger.d("Monitor.Web", "checkScreen: ${view.url}")
            // If detach removed the entry during the lookup, nothing is judged or pushed.
            webViewSet[view]?.let {
                val whiteScreen = isWhiteScreen(view, url, visibleHeight)
                it.url = view.url replaceIfNull it.url

                it.userAgent = view.settings.userAgentString ?: "null"

                it.dns = dnsResult

                it.hasBeenmodified = true

                // The flag is only ever set to true here, so a white screen marked earlier by
                // postClientError stays marked.
                if (whiteScreen) {
                    it.isWhiteScreen = whiteScreen
                    it.currentUrl = view.url ?: ""
                }
                webViewSet[view]?.let { mWebViewInfo ->
                    dataManager.tryPushWhiteScreenLog(mWebViewInfo, view)
                }
            }
        }
    }

    @Suppress("KDocUnresolvedReference")
    internal fun loadOverrideUrl(view: WebView?) {
        // Only WebViews already tracked in webViewSet get their URL refreshed.
        val webViewInfo = webViewSet[view] ?: return
        webViewInfo.url = view?.url replaceIfNull webViewInfo.url
    }

    internal fun postProcessError(
        webView: WebView?,
        durationTime: Long,
        callBack: ((WebView?) -> Boolean)?
    ) {
        if (!jamMonitorSwitch) {
            return
        }
        // Clearing mainHandler also discards a delayed check queued by postCheckTask.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.post {
            webView?.let { mView ->
                val visibleUrl = if (mView.url.isNullOrEmpty()) {
                    return@let
                } else {
                    mView.url
                }
                monitorHandler.post {
                    val dnsResult = getDnsResult(visibleUrl)
                    mainHandler.post {
                        HXMonitorLogger.d("Monitor.Web", "postProcessError: ${mView.url}")
                        // A fresh PerformData is built here instead of a webViewSet entry, so jam
                        // reports work for views that were never tracked on attach.
                        dataManager.postProcessErrorLog(PerformData(
                            SystemClock.elapsedRealtime(), generateTraceId.invoke(), true
                        ).apply {
                            url = mView.url replaceIfNull visibleUrl
                            userAgent = mView.settings.userAgentString ?: "null"
                            dns = dnsResult
                            hasBeenmodified = true
                            jamTime = durationTime
                        }, mView)
                        callBack?.invoke(webView)
                    }
                }
                // This skips the direct callback below, because the callback runs after the log is
                // pushed.
                return@post
            }
            callBack?.invoke(webView)
        }
    }

    /**
     * 手动触发性能上报
     */
    @MainThread
    internal fun pushPerformLog(data: PerformData, view: WebView) {
        if (!performanceSwitch) return
        // Example: a costTime of 0 is reported as 1. pushLoadCount marks this as a manual report.
        data.costTime = data.costTime.coerceAtLeast(1L)
        data.pushLoadCount = true
        dataManager.pushPerformLog(data)
    }

    @MainThread
    internal fun tryPushWhiteScreenLog(data: PerformData, view: WebView) {
        if (!exceptionSwitch) return
        dataManager.tryPushWhiteScreenLog(data, view)
    }

    /**
     * 计算页面加载时长，触发上报监听
     */
    private fun postCostPerformTask(
        webViewInfo: PerformData,
        webView: WebView
    ) {
        // hasFinished is set even when throttling skips the report.
        webViewInfo.hasFinished = true
        // Example: if lastPerfCheck is 10000 and now is 10800, the gap of 800 is not over 1000, so
        // nothing is pushed and lastPerfCheck stays put.
        if (SystemClock.elapsedRealtime() - webViewInfo.lastPerfCheck > PERFORM_DELAY) {
            dataManager.tryPushWhiteScreenLog(webViewInfo, webView)
            // 向用户侧上报信息
            dataManager.pushPerformLog(webViewInfo)
            // 向用户侧上报慢加载事件
            val threshold = slowLoadThresholdProvider?.invoke(webView.url) ?: slowLoadThreshold
            // Example: with the default 3000 ms, a cost of 3500 triggers a DNS lookup on
            // monitorHandler and then a slow-load log.
            if (webViewInfo.costTime > threshold) {
                monitorHandler.post {
                    webViewInfo.dns = getDnsResult(webViewInfo.url)
                    // 上报慢加载在主线程中执行
                    webView.handler?.post {
                        dataManager.pushSlowLoadPerformLog(webViewInfo, webView)
                    }
                }
            }
            webViewInfo.lastPerfCheck = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Thrown by checkIsMainThread when a main-thread-only method runs on another thread.
     */
    class MethodCalledOnWrongThreadException(s: String) : Exception(s)

    @MainThread
    private fun checkIsMainThread() {
        /**
         * Compares the current thread with the main looper's thread instead of checking
         * Looper.myLooper.
         */
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw MethodCalledOnWrongThreadException("you should call this method on main thread!")
        }
    }

    /**
     * Blocking lookup, so callers run it on monitorHandler. A null URL gives an empty string.
     */
    private fun getDnsResult(url: String?): String {
        return if (url != null) {
            try {
                // InetAddress.toString gives host/address. A malformed URL or an unknown host is
                // returned as the exception's text instead of being thrown.
                InetAddress.getByName(URL(url).host).toString()
            } catch (e: IOException) {
                e.toString()
            } catch (e: RuntimeException) {
                e.toString()
            }
        } else {
            ""
        }
    }

}
