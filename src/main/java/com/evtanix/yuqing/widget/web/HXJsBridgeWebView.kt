/*
 * Hosts a two-way JavaScript bridge inside a WebView. Page script posts JSON message arrays
 * through the "android" interface; JsHandler moves them to the main thread, and handleMessageArray
 * and handleMessage route each one to a registered handler or to a pending response callback.
 * Native calls go through callHandler, sendData and queueMessage, which hold messages in
 * startupMessageQueue until the first onPageFinished injects the bridge script and flushes them;
 * later messages go straight to dispatchMessage. Both client wrappers forward to the caller's
 * client or chromeClient and add session-storage injection, title reporting, microphone permission
 * prompts and a file chooser.
 */
package com.evtanix.yuqing.widget.web

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.annotation.TargetApi
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.evtanix.yuqing.R
import com.evtanix.yuqing.common.FileUriUtils
import com.evtanix.yuqing.common2.DeviceInfo
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.permission.PermissionType
import com.evtanix.yuqing.permission.PermissionUtils
import com.evtanix.yuqing.utils.CookieHelper
import com.evtanix.yuqing.utils.FileUtils
import com.evtanix.yuqing.utils.NightModeUtils
import com.evtanix.yuqing.utils.appconfig.ConfigManager
import com.evtanix.yuqing.utils.monitor.WebMonitorInitializer
import com.evtanix.yuqing.view.dialog.WebSelectFileDialog
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils

import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
class HXJsBridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    showVConsole: Boolean = ConfigManager.isLogOpen(),
) : WebView(context, attrs, defStyleAttr) {

    /**
     * The integer codes are the msg.what values that JsHandler switches on. BRIDGE_METHOD_PRE is
     * the JS function that receives every native-to-JS message, and BRIDGE_NAME is the global name
     * under which HeXinBridgeManager is exposed.
     */
    companion object {
        private const val TAG = "HXJsBridgeWebView"
        const val REQUEST_UPLOAD_FILE = 0x100;
        private const val EXEC_SCRIPT = 1
        private const val LOAD_URL = 2
        private const val LOAD_URL_WITH_HEADERS = 3
        private const val HANDLE_MESSAGE = 4
        private const val BRIDGE_METHOD_PRE =
            "javascript:window.WebViewJavascriptBridge._handleMessageFromObjC"
        private const val BRIDGE_NAME = "android"

        /**
         * Bound to the main looper, so every branch runs on the UI thread no matter which thread
         * posted the message.
         */
        class JsHandler(val webView: HXJsBridgeWebView) : Handler(Looper.getMainLooper()) {

            private val webViewRef: WeakReference<HXJsBridgeWebView> = WeakReference(webView)

            override fun handleMessage(msg: Message) {
                // If the referenced view is gone, the message is dropped without any effect.
                val webView = webViewRef.get() ?: return
                when (msg.what) {
                    EXEC_SCRIPT -> {
                        (msg.obj as? String)?.let {
                            webView.evaluateJavascript(it, null)
                        }
                    }

                    LOAD_URL -> {
                        // This calls the view's own loadUrl override, which now runs on the main
                        // thread and so takes its direct path.
                        webView.syncCookies(msg.obj.toString())
                        webView.loadUrl(msg.obj.toString())
                    }

                    LOAD_URL_WITH_HEADERS -> {
                        (msg.obj as? RequestInfo)?.let {
                            val headers = it.headers
                            if (headers != null) {
                                // toMutableMap makes a mutable copy to fit the overridden
                                // signature.
                                webView.loadUrl(it.url, headers.toMutableMap())
                            }
                        }
                    }

                    // The raw string from HeXinBridgeManager.onActionEvent, parsed here on the UI
                    // thread.
                    HANDLE_MESSAGE -> {
                        (msg.obj as? String)?.let {
                            webView.handleMessageArray(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered as window.android by registerAllHandler. JavascriptInterface methods are called
     * on a WebView background thread, so onActionEvent does no work itself and only posts the
     * string to mainThreadHandler.
     */
    inner class HeXinBridgeManager {

        @JavascriptInterface
        @Keep
        fun onActionEvent(info: String) {
            mainThreadHandler.obtainMessage(HANDLE_MESSAGE, info).let {
                mainThreadHandler.sendMessage(it)
            }
        }
    }

    /**
     * Lazy, so JsHandler is created on first use, including the first off-thread call.
     */
    private val mainThreadHandler: Handler by lazy {
        JsHandler(this)
    }

    /**
     * Stays non-null until the first onPageFinished flushes it and sets it to null. From then on,
     * null tells queueMessage to dispatch at once. Both readers lock on this view.
     */
    private var startupMessageQueue: MutableList<WebViewJsBridgeMessage>? = mutableListOf()

    /**
     * Maps a handler name to its handler, looked up by message.handlerName in handleMessage; a
     * later registration under the same name replaces the earlier one.
     */
    private val messageHandlers: MutableMap<String, WebViewJsBridgeHandler<Any, Any>> by lazy {
        mutableMapOf()
    }

    /**
     * Maps callbackId to its callback. handleMessage removes an entry when JS answers with a
     * matching responseId, so each callback fires at most once.
     */
    private val responseCallbackList: MutableMap<String, WebViewJsBridgeResponseCallback<Any>> by lazy {
        mutableMapOf()
    }

    //用于生成回调 id
    private var uniqueId: AtomicLong = AtomicLong(0)
    /**
     * JS setItem statements built once in init and re-run at the start of every page.
     */
    private var sessionStorage: String? = null
    /**
     * Optional delegate. The Chrome wrapper forwards only onProgressChanged to it.
     */
    var chromeClient: WebChromeClient? = null
    /**
     * Optional delegate. Each WebViewClient wrapper method calls it, and falls back to super only
     * when it is null.
     */
    var client: WebViewClient? = null
    /**
     * Can be invoked twice per page, from onReceivedTitle and again from onPageFinished.
     */
    var titleCallback: ((title: String?) -> Unit)? = null
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null
    private var webSelectFileDialog: WebSelectFileDialog? = null
    private val APP_CACHE_DIRNAME = context.filesDir.absolutePath + "/web_cache"

    /**
     * Appends three tokens in a fixed order, theme first, then brand, then app version, so the
     * result ends like "… screen-mode/<theme> brand/<brand>-<model> yuqingapp/<version>".
     */
    private fun initUserAgent() {
        val currUserAgents = settings.userAgentString
        val darkMode = appendDark(currUserAgents)
        val brand = appendBrand(darkMode)
        val version = appendVersion(brand)
        settings.userAgentString = version
    }

    /**
     * Spaces are stripped from brand and model separately. For example, brand "Foo Bar" and model
     * "X 1" give "brand/FooBar-X1".
     */
    private fun appendBrand(userAgent: String): String {
        val ua = userAgent
        return "$ua brand/${(DeviceInfo.getBrand() + "-").replace(" ", "")}${
            (DeviceInfo.getModel().replace(" ", ""))
        }"
    }

    private fun appendDark(userAgent: String): String {
        //黑暗模式
        return "$userAgent screen-mode/${NightModeUtils.getThemeName()}"
    }

    private fun appendVersion(userAgent: String): String {
        //版本号
        return "$userAgent yuqingapp/${ScreenUtils.getVersionName(context)}"
    }

    /**
     * Each entry becomes one setItem call, with the value formatted through %s inside single
     * quotes. For example, BottomBarHeight=0 gives
     * "window.sessionStorage.setItem('BottomBarHeight', '0');". The calls are concatenated without
     * separators beyond their own semicolons.
     */
    private fun buildSessionStorage(sessionData: Map<String, Any>): String {
        val sb = StringBuilder()
        sessionData.forEach {
            val js =
                String.format("window.sessionStorage.setItem('%s', '%s');", it.key,
                    it.value)
            sb.append(js)
        }
        return sb.toString()
    }

    /**
     * The status bar height is converted from pixels to dp for the page. BottomBarHeight is always
     * 0.
     */
    private fun initSessionStorage(): String {
        val elsData = mutableMapOf<String, Any>()
        val statusBarHeight =
            ScreenUtils.px2dp(context, SystemBarUtils.getStatusBarHeight(context).toFloat())
        elsData["TopBarHeight"] = statusBarHeight
        elsData["BottomBarHeight"] = 0
        return buildSessionStorage(elsData)
    }

    /**
     * Wipes cookies, caches and web storage before destroy(). The view must not be used after this
     * call.
     */
    fun onDestroy() {
        clearStore()
        destroy()
    }

    /**
     * CookieManager and WebStorage are process-wide singletons, so this also clears data seen by
     * any other WebView in the app. Failures in the storage steps are only printed.
     */
    private fun clearStore() {
        CookieManager.getInstance().removeAllCookie()
        clearCache(true)
        clearFormData()
        clearHistory()
        try {
            WebStorage.getInstance().deleteAllData()
            context.cacheDir.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }


    /**
     * Single-argument overload used by dispatchMessage and onPageFinished. On the main thread it
     * evaluates at once; otherwise it posts EXEC_SCRIPT so that WebView is touched only from the
     * UI thread.
     */
    private fun evaluateJavascript(script: String) {
        if (isMainThread()) {
            evaluateJavascript(script, null)
        } else {
            mainThreadHandler.obtainMessage(EXEC_SCRIPT, script).let {
                mainThreadHandler.sendMessage(it)
            }
        }
    }

    /**
     * On the main thread, cookies are synced before the load starts. From another thread, the URL
     * is reposted as LOAD_URL and ends up back in this method on the main thread.
     */
    override fun loadUrl(url: String) {
        if (isMainThread()) {
            syncCookies(url)
            super.loadUrl(url)
        } else {
            mainThreadHandler.obtainMessage(LOAD_URL, url)?.let {
                mainThreadHandler.sendMessage(it)
            }
        }
    }

    /**
     * Same threading rule as the single-argument loadUrl. Headers travel wrapped in RequestInfo.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        if (isMainThread()) {
            syncCookies(url)
            super.loadUrl(url, additionalHttpHeaders)
        } else {
            mainThreadHandler.obtainMessage(LOAD_URL_WITH_HEADERS,
                RequestInfo(url,
                    additionalHttpHeaders))?.let {
                mainThreadHandler.sendMessage(it)
            }
        }
    }

    /**
     * Only the handler map and titleCallback are cleared. Later JS requests that carry a
     * callbackId then get a methodNotFound reply, because no handler matches.
     */
    fun releaseResource() {
        messageHandlers.clear()
        titleCallback = null
    }

    /**
     * The public way to call a JS-side handler by name. When a callback is given, it receives JS's
     * responseData.
     */
    @JvmOverloads
    fun callHandler(
        handleName: String,
        data: Any? = null,
        callback: WebViewJsBridgeResponseCallback<Any>? = null,
    ) {
        sendData(data, callback, handleName)
    }

    /**
     * A message is dropped only when there is no data and the handler name is null or blank. So
     * data without a name is still sent.
     */
    private fun sendData(
        data: Any? = null,
        response: WebViewJsBridgeResponseCallback<Any>? = null,
        handleName: String? = null,
    ) {
        if (data == null && (handleName == null || handleName.isBlank())) {
            return
        }
        var callbackId: String? = null
        if (response != null) {//需要回调
            // The id looks like "cb_3_<epoch millis>". The atomic counter keeps ids unique even
            // when two calls share the same millisecond.
            callbackId = "cb_" + uniqueId.addAndGet(1) + "_" + Date().time
            responseCallbackList[callbackId] = response
        }
        val message = WebViewJsBridgeMessage(data,
            "COMMON",
            callbackId,
            handleName)
        queueMessage(message)
    }

    /**
     * Serializes the message to JSON, encodes it and wraps it as the argument of
     * _handleMessageFromObjC. The call runs through the thread-hopping evaluateJavascript.
     * Responses built in handleMessage use this path too.
     */
    internal fun dispatchMessage(message: WebViewJsBridgeMessage) {
        val jsonMsg = JsBridgeJsonUtil.messageToJsonObject(message).toString()
        val jsBridge = JsBridgeJsonUtil.jsBridgeMessageEncode(jsonMsg)
        Log.d(TAG, "$BRIDGE_METHOD_PRE('$jsBridge')")
        //调用js方法，试图告诉js这边有消息需要发送
        evaluateJavascript("$BRIDGE_METHOD_PRE('$jsBridge')")
    }

    /**
     * Holds the same monitor as the flush in onPageFinished, so a message is either queued before
     * the flush or dispatched after it. add returns a Boolean, and the safe call yields null only
     * when the queue is already null.
     */
    @Synchronized
    private fun queueMessage(message: WebViewJsBridgeMessage) {
        if (startupMessageQueue?.add(message) == null) {
            dispatchMessage(message)
        }
    }

    /**
     * Runs only for URLs that isHXUrl accepts. The cookie string from getCookie2 is split on ";"
     * (for example "a=1;b=2" becomes ["a=1","b=2"]) and passed on, possibly as null.
     */
    fun syncCookies(url: String) {
        if (!FormUtils.INSTANCE.isHXUrl(url)) {
            return
        }
        val list = CookieHelper.instance.getCookie2(url)?.split(";")
        CookieHelper.instance.syncCookiesToDomains(list)
    }

    /**
     * Grants every resource the page asked for, not only audio. Exceptions from grant are
     * swallowed.
     */
    private fun grantSafely(request: PermissionRequest?) {
        if (request == null) {
            return
        }
        try {
            request.grant(request.resources ?: arrayOf())
        } catch (e: Exception) {
        }
    }

    /**
     * Null requests are ignored, and exceptions from deny are swallowed.
     */
    private fun denySafely(request: PermissionRequest?) {
        if (request == null) {
            return
        }
        try {
            request.deny()
        } catch (e: Exception) {
        }
    }


    //wrap webViewClient 增加父类功能
    private val webViewClientWrapper = object : WebViewClient() {

        // Each override below calls client's method when client is set, and super's only when
        // client is null, because `?:` sees Unit rather than null for a non-null client.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            client?.onPageStarted(view, url, favicon) ?: super.onPageStarted(view, url, favicon)
            // Runs the prebuilt setItem statements on every page start, so TopBarHeight and
            // BottomBarHeight are present in sessionStorage.
            evaluateJavascript("javascript:(function() {$sessionStorage; })();".trimIndent(), null)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            client?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
            titleCallback?.invoke(view?.title)
            // The bridge script is evaluated before the queue flush, because every flushed message
            // calls window.WebViewJavascriptBridge._handleMessageFromObjC.
            evaluateJavascript(FileUtils.getJsContent(context, "WebViewJavascriptBridge.js"))
            // Flushes in insertion order and then nulls the queue. Only the first finished page
            // ever flushes, but the bridge script is re-injected on every page.
            synchronized(this@HXJsBridgeWebView) {
                this@HXJsBridgeWebView.startupMessageQueue?.run {
                    forEach {
                        dispatchMessage(it)
                    }
                    this@HXJsBridgeWebView.startupMessageQueue = null
                }
            }
            // The debug console script is loaded first, then instantiated.
            if (showVConsole) {//判断出日志开关，是否要注入相关
                evaluateJavascript(FileUtils.getJsContent(context, "vconsole.min.js"))
                evaluateJavascript("var vConsole = new VConsole()", null)
            }
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            client?.doUpdateVisitedHistory(view, url, isReload) ?: super.doUpdateVisitedHistory(view,
                url,
                isReload)
        }

        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            client?.onFormResubmission(view, dontResend, resend) ?: super.onFormResubmission(view,
                dontResend,
                resend)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            client?.onLoadResource(view, url) ?: super.onLoadResource(view, url)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            client?.onReceivedClientCertRequest(view,
                request) ?: super.onReceivedClientCertRequest(view, request)
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?,
        ) {
            client?.onReceivedError(view,
                errorCode,
                description,
                failingUrl) ?: super.onReceivedError(view,
                errorCode,
                description,
                failingUrl)
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?,
        ) {
            client?.onReceivedHttpAuthRequest(view, handler, host,
                realm) ?: super.onReceivedHttpAuthRequest(view,
                handler,
                host,
                realm)
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?,
        ) {
            client?.onReceivedHttpError(view, request, errorResponse) ?: super.onReceivedHttpError(
                view, request, errorResponse)
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        override fun onReceivedLoginRequest(
            view: WebView?,
            realm: String?,
            account: String?,
            args: String?,
        ) {
            client?.onReceivedLoginRequest(view, realm, account,
                args) ?: super.onReceivedLoginRequest(view, realm, account, args)
        }

        // With no client set, super's default handling of the SSL error applies.
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?,
        ) {
            client?.onReceivedSslError(view, handler, error) ?: super.onReceivedSslError(view,
                handler,
                error)
        }

        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            client?.onScaleChanged(view, oldScale,
                newScale) ?: super.onScaleChanged(view, oldScale, newScale)
        }

        override fun onTooManyRedirects(
            view: WebView?,
            cancelMsg: Message?,
            continueMsg: Message?,
        ) {
            client?.onTooManyRedirects(view, cancelMsg,
                continueMsg) ?: super.onTooManyRedirects(view, cancelMsg, continueMsg)
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            client?.onUnhandledKeyEvent(view, event) ?: super.onUnhandledKeyEvent(view, event)
        }

        // Here the `?:` also triggers when client returns null, so super's response is used in
        // that case.
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return client?.shouldInterceptRequest(view,
                url) ?: super.shouldInterceptRequest(view, url)
        }

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            return client?.shouldOverrideKeyEvent(view,
                event) ?: super.shouldOverrideKeyEvent(view, event)
        }

        // A client's Boolean is never null, so super is consulted only when no client is set.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return client?.shouldOverrideUrlLoading(view,
                url) ?: super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?,
        ): WebResourceResponse? {
            return client?.shouldInterceptRequest(view,
                request) ?: super.shouldInterceptRequest(view, request)
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            client?.onReceivedError(view, request, error) ?: super.onReceivedError(view,
                request,
                error)
        }

    }


    //wrap webChromeClient
    private val hxWebChromeClientWarpper = object : WebChromeClient() {

        // Only this callback reaches chromeClient. Titles, permissions and file choosing are
        // handled here alone.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            chromeClient?.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            titleCallback?.invoke(title)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onPermissionRequest(request: PermissionRequest?) {
            if (request == null) return
            val resources = request.resources ?: arrayOf()
            if (!resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                denySafely(request)
                return
            }
            if (PermissionUtils.hasRecordAudioPermission(context)) {
                grantSafely(request)
                return
            }
            try {
                PermissionUtils.requestPermissions(context, { permissionResult ->
                    if (permissionResult.isAllGranted) {
                        grantSafely(request)
                    } else {
                        denySafely(request)
                    }
                },
                    context.getString(R.string.record_audio_permission_dialog_title_text),
                    context.getString(R.string.record_audio_permission_dialog_content_text),
                    PermissionType.RECORD_AUDIO)
            } catch (e: Exception) {
                denySafely(request)
            }
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            try {
                // An open chooser dialog is dismissed before a new one replaces it.
                if (webSelectFileDialog != null && !webSelectFileDialog!!.isNotShowing()) {
                    webSelectFileDialog!!.dismissAllowingStateLoss()
                }
                webSelectFileDialog =
                    WebSelectFileDialog.factory.create(fileChooserParams?.acceptTypes)
                // An empty or null selection answers null, which cancels the chooser. Otherwise
                // each item is turned into a Uri by FileUriUtils.
                webSelectFileDialog?.callback = {
                    if (it.isNullOrEmpty()) {
                        filePathCallback?.onReceiveValue(null)
                    } else {
                        filePathCallback?.onReceiveValue(it.map { t ->
                            FileUriUtils.getFileUri(context, t)
                        }.toTypedArray())
                    }
                }
                (context as? FragmentActivity)?.let {
                    webSelectFileDialog?.show(it.supportFragmentManager, "WebSelectFileDialog")
                } ?: return false
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                filePathCallback?.onReceiveValue(null)
            }
            return true
        }
    }

    /**
     * The user agent and sessionStorage script must exist before any load. sessionStorage captures
     * the status bar height once, at construction time.
     */
    init {
        initUserAgent()
        sessionStorage = initSessionStorage()
        val settings = this.settings
        //解决乱码问题
        settings.defaultTextEncodingName = "utf-8"
        //允许加载混合内容
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        //设置可以访问文件
        settings.allowFileAccess = true
        // Every load goes to the network and ignores the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE//不使用缓存
        settings.domStorageEnabled = true
        //允许WebView使用js
        settings.javaScriptEnabled = true
        //是否以概览模式加载页面 ， 即按宽度缩小内容以适合屏幕
        settings.loadWithOverviewMode = true
        // 图片能够自动显示
        settings.loadsImagesAutomatically = true
        // 是否阻塞加载网络图片  协议http or https
        settings.blockNetworkImage = false
        //设置自适应屏幕，两者合用 将图片调整到适合webView的大小
        //是否支持 viewport属性，默认值 false
        //页面通过 `<meta name="viewport" ... />`自适应手机屏幕
        settings.useWideViewPort = true//将图片调整到适合webView的大小
        isFocusable = true
        isFocusableInTouchMode = true
        // This setting is static, so it affects every WebView in the process, and it is on only in
        // debuggable builds.
        setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        setWebChromeClient(hxWebChromeClientWarpper)
        setWebViewClient(webViewClientWrapper)
        //添加监控
        WebMonitorInitializer.INSTANCE.attachWebViewClient(this, webViewClientWrapper)
        //注入所有的hanlder
        registerAllHandler()
    }

    /**
     * Existing names are overwritten by the new map.
     */
    fun registerHandler(handleList: Map<String, WebViewJsBridgeHandler<Any, Any>>) {
        this.messageHandlers.putAll(handleList)
    }

    fun registerHandler(
        handlerName: String,
        handler: WebViewJsBridgeHandler<Any, Any>,
    ) {
        this.messageHandlers[handlerName] = handler
    }

    /**
     * The "supportMethod" reply lists only the keys from assembleAllHandler. It excludes itself
     * and anything registered later.
     */
    fun registerAllHandler() {
        this.addJavascriptInterface(HeXinBridgeManager(), BRIDGE_NAME)
        val allHandler = HxJsMethod.assembleAllHandler(this)
        this.registerHandler(allHandler)
        this.registerHandler("supportMethod") { _, callback ->
            callback?.onResult(
                JsBridgeResponseBuilder.newBuild()
                    .appendToData("supportedMethods",
                        JsBridgeJsonUtil.arrayTOJSONArray(allHandler.keys))
                    .build())
        }
    }

    /**
     * Two cases. A message carrying a responseId is the answer to an earlier callHandler; one with
     * a callbackId expects a reply that echoes that id back as responseId.
     */
    fun handleMessage(jsonObject: JSONObject) {
        //js 方法调用 android
        val message = JsBridgeJsonUtil.jsonObjectToWebViewJsBridgeMessage(jsonObject)
        Log.d(TAG, message.toString())
        //处理 js方法回调
        if (message.responseId != null) {
            // A response whose responseData is null leaves its callback registered.
            message.responseData?.let {
                responseCallbackList.remove(message.responseId)?.onResult(it)
            }
        } else {
            //处理 js方法并执行
            val responseCallback: WebViewJsBridgeResponseCallback<Any>? =
                if (message.callbackId != null) {
                    object : WebViewJsBridgeResponseCallback<Any> {
                        override fun onResult(data: Any) {
                            val msg = WebViewJsBridgeMessage()
                            msg.responseId = message.callbackId
                            msg.responseData = data
                            dispatchMessage(msg)
                        }
                    }
                } else {
                    null
                }
            // When no handler is registered for handlerName, a callback-bearing request is
            // answered with methodNotFound, and one without a callback is ignored.
            this.messageHandlers[message.handlerName]?.handle(message.data,
                responseCallback) ?: responseCallback?.onResult(JsBridgeResponseBuilder
                .newBuild()
                .methodNotFound()
                .build())
        }
    }

    /**
     * Invalid JSON is dropped silently. Entries are handled in array order, and non-object entries
     * are skipped, so "[{…}, 5]" yields one message.
     */
    fun handleMessageArray(info: String) {
        val jArray = try {
            JSONArray(info)
        } catch (e: JSONException) {
            return
        }
        val length = jArray.length()
        if (length > 0) {
            for (index in 0 until length) {
                jArray.optJSONObject(index)?.let { handleMessage(it) }
            }
        }
    }

    /**
     * Answers any pending uploadMessageArray with an empty array, then clears it so it is answered
     * at most once.
     */
    fun feedUploadMessage(intent: Intent?, requestCode: Int) {
        uploadMessageArray?.onReceiveValue(arrayOf<Uri>())
        uploadMessageArray = null
    }
}
