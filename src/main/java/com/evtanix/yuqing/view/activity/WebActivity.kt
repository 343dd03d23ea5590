/*
 * Shows one HXJsBridgeWebView page inside a BaseActivity, configured entirely from Intent extras
 * that createArguments packs and onPreInit unpacks under the same keys. The base lifecycle hooks
 * drive setup: onPreInit reads the extras, and trackPage registers for events and builds the web
 * view with its navbar, title, share and client wiring. setupViews loads the URL only if the web
 * view already exists. Main-frame errors set loadError, which decides whether the error scene
 * stays up when progress reaches 100. Activity results go first to a per-request-code callback
 * map, and teardown runs once through releaseAll from onStop or onDestroy.
 */
package com.evtanix.yuqing.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.NavbarData
import com.evtanix.yuqing.schedule.annotation.Subscribe
import com.evtanix.yuqing.core.utils.GlobalHandler
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.common.util.event.EventBus
import com.evtanix.yuqing.data.events.MessageEvent
import com.evtanix.yuqing.log.RouterLogger
import com.evtanix.yuqing.reactnative.BaseIUiListener
import com.evtanix.yuqing.utils.CommonUtils2
import com.evtanix.yuqing.utils.ConfigHolder
import com.evtanix.yuqing.utils.DisplayUtils
import com.evtanix.yuqing.utils.NightModeUtils
import com.evtanix.yuqing.utils.ShareInfo
import com.evtanix.yuqing.utils.SoftKeyboardResizer
import com.evtanix.yuqing.utils.SystemHelper
import com.evtanix.yuqing.utils.WebViewUtils
import com.evtanix.yuqing.utils.monitor.PageLoadReporter
import com.evtanix.yuqing.view.activity.result.ActivityResultRequester
import com.evtanix.yuqing.view.activity.result.ActivityResultRequester.ActivityResultCallback
import com.evtanix.yuqing.view.aime.ChatLauncher
import com.evtanix.yuqing.view.base.BaseActivity
import com.evtanix.yuqing.view.base.setTitleBackVisible
import com.evtanix.yuqing.view.base.setTitleBackground
import com.evtanix.yuqing.widget.BottomBarLayout
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView
import com.evtanix.yuqing.widget.web.WebInterceptUtil
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils
import com.tencent.tauth.Tencent
import org.json.JSONObject
import java.io.Serializable

/**
 * Implements ActivityResultRequester by storing callbacks only; nothing is launched here, and a
 * stored callback is consulted only when onActivityResult arrives with its code.
 */
class WebActivity : BaseActivity(), ActivityResultRequester {
    /**
     * Serializable because it travels as an Intent extra; it receives the web view after a load
     * reaches progress 100.
     */
    interface LoadCallback : Serializable {
        fun onWebViewReady(webView: HXJsBridgeWebView?)
    }

    companion object Navigator {

        /**
         * Keys here must match those read in onPreInit; the three objects go in through
         * putSerializable, and a null argument is simply stored as null.
         */
        fun createArguments(
            webUrl: String?,
            displayStyle: Int,
            title: String?,
            filters: String?,
            navbar: NavbarData?,
            loadCallback: LoadCallback?,
            shareInfo: ShareInfo?,
        ): Bundle {
            return Bundle().apply {
                putString("webUrl", webUrl)
                putInt("webViewDisplayStyle", displayStyle)
                putString("title", title)
                putString("filters", filters)
                putSerializable("navBar", navbar)
                putSerializable("loadCallback", loadCallback)
                putSerializable("shareInfo", shareInfo)
            }
        }

        @JvmStatic
        fun start(
            context: Context?,
            webUrl: String?,
            displayStyle: Int,
            title: String?,
            filters: String?,
            navbar: NavbarData?,
            loadCallback: LoadCallback?,
            shareInfo: ShareInfo?,
        ) {
            // A null context makes start do nothing.
            val ctx = context ?: return
            val intent = Intent(ctx, WebActivity::class.java)
                .putExtras(createArguments(webUrl, displayStyle, title, filters, navbar, loadCallback, shareInfo))
            // A context that is not an Activity, such as an application context, has no task to
            // launch into, so FLAG_ACTIVITY_NEW_TASK is required.
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        }
    }

    private var loadCallback: LoadCallback? = null
    private var webView: HXJsBridgeWebView? = null
    private var webUrl: String? = null
    /**
     * 0, 1 and 2 select the navbar setup in initNavbar; 2 also makes navBarVisible true.
     */
    private var displayStyle = 0
    /**
     * Computed once in onPreInit; it drives applyStatusBarStyle and the padding retry in onResume.
     */
    private var navBarVisible = false
    private var pageTitle: String? = null
    private var filters: String? = null
    /**
     * Set by main-frame errors and cleared only by reloadWebView; while true, reaching progress
     * 100 leaves the error scene showing.
     */
    private var loadError = false
    /**
     * Guards applyStatusBarPadding so the padding is posted once, and is reset to false when the
     * status bar height is not yet known.
     */
    private var statusBarPadApplied = false
    /**
     * Armed by event 102 and not cleared in this class; once armed, event 4 reloads the page and
     * every onResume calls the "getData" handler.
     */
    private var needsRefresh = false
    private var navbarData: NavbarData? = null
    private var shareInfo: ShareInfo? = null
    private var bottomBar: BottomBarLayout? = null
    /**
     * Start timestamp for the trace reported at progress 100, after which it is reset to 0.
     */
    private var loadStartTime: Long = 0L
    private var progressFinishTime: Long = 0L
    /**
     * Keyed by request code; registering the same code again replaces the earlier callback, and
     * entries are never removed.
     */
    private val handlerMap by lazy { SparseArray<ActivityResultCallback>() }

    fun getFilters(): String? {
        return filters
    }

    override fun startForResult(
        requestCode: Int,
        handler: ActivityResultCallback
    ) {
        handlerMap.put(requestCode, handler)
    }

    /**
     * Returns true when a callback was found, which tells onActivityResult to skip its own
     * fallback.
     */
    fun dispatchActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        val item = handlerMap[requestCode]
        if (item != null) {
            item.onActivityResult(activity, requestCode, resultCode, data)
        }
        return item != null
    }

    /**
     * Every code in the array maps to the same handler instance.
     */
    override fun startForResultArray(
        requestCodes: Array<Int>,
        handler: ActivityResultCallback
    ) {
        requestCodes.forEach {
            startForResult(it, handler)
        }
    }

    override fun onPreInit() {
        super.onPreInit()
        // Applied before the intent null check, so night mode is set even when there are no
        // extras.
        NightModeUtils.setActivityNightMode(this, 1)
        if (intent == null) {
            return
        }
        webUrl = intent.getStringExtra("webUrl")
        pageTitle = intent.getStringExtra("title")
        displayStyle = intent.getIntExtra("webViewDisplayStyle", 0)
        filters = intent.getStringExtra("filters")
        // The as? casts turn a missing or wrongly typed extra into null instead of throwing.
        navbarData = intent.getSerializableExtra("navBar") as? NavbarData
        shareInfo = intent.getSerializableExtra("shareInfo") as? ShareInfo
        loadCallback = intent.getSerializableExtra("loadCallback") as? LoadCallback
        // Example: displayStyle 0 with a navbar whose bgUrl is non-null gives true; displayStyle 1
        // with no navbar gives false. A blank bgUrl still counts here, though initNavbar treats it
        // as absent.
        navBarVisible = displayStyle == 2 || navbarData?.bgUrl != null
        RouterLogger.getInstance().d(logTag, "URL->$webUrl  displayType->$displayStyle")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Registered callbacks take precedence; request code 10103 reaches
        // Tencent.onActivityResultData only when no callback claims it.
        val handled = dispatchActivityResult(this, requestCode, resultCode, data)
        if (handled) {
            return
        }
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, BaseIUiListener())
        }
    }

    override fun onBackPressed() {
        // When isLandscape reports 1, back rotates to portrait and consumes the press, so a second
        // press is needed to leave.
        if (DisplayUtils.isLandscape(this) == 1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape goes fullscreen and fixes the web view height to getScreenSize(this)[1];
        // portrait restores MATCH_PARENT. LinearLayout params match the llWebContainer parent.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            webView?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenSize(this)[1])
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            webView?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // backKeyEnabled is nullable, so only an explicit false diverts back; then the key is
        // consumed even when webView is null, and the page gets pressKey with {"key":"back"}.
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyEnabled == false) {
            webView?.let {
                val param = JSONObject()
                param.put("key", "back")
                it.callHandler("pressKey", param)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if (isFinishing) {
            return
        }
        // 0 syncs cookies for the page URL, 102 only arms needsRefresh, 4 reloads once armed, and
        // 103 forwards a String payload of "getData" or "pressKey" to the same-named handler with
        // no parameters; other types are ignored.
        when (event.type) {
            0 -> webUrl?.let { webView?.syncCookies(it) }

            4 -> if (needsRefresh) {
                webView?.reload()
            }

            102 -> needsRefresh = true

            103 -> {
                val data = event.data
                if (data != null && data is String) {
                    if (data == "getData") {
                        webView?.callHandler("getData")
                    } else if (data == "pressKey") {
                        webView?.callHandler("pressKey")
                    }
                }
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries on each resume after an earlier attempt found no status bar height; the flag
        // prevents a second padding once it succeeded.
        if (navBarVisible && !statusBarPadApplied) {
            applyStatusBarPadding()
        }
        if (needsRefresh) {
            webView?.callHandler("getData")
        }
    }

    override fun onStop() {
        super.onStop()
        // Release only when finishing, so a page sent to the background keeps its state. The event
        // bus is also unregistered here or in onDestroy, which is why onMessageEvent checks isFinishing.
        if (isFinishing) {
            releaseAll()
        }
    }

    override fun onDestroy() {
        // releaseAll is guarded by resourcesReleased, so reaching here after onStop already
        // released on finish does nothing more.
        releaseAll()
        super.onDestroy()
    }

    private var resourcesReleased = false

    /**
     * releaseWebView runs before releaseResource and before the reference is nulled, so it still
     * destroys the live view.
     */
    private fun releaseAll() {
        if (resourcesReleased) {
            return
        }
        resourcesReleased = true
        releaseWebView(findViewById(R.id.llWebContainer))
        webView?.releaseResource()
        webView = null
        bottomBar?.stopSwitcher()
    }

    /**
     * Also unregisters from EventBus, so no events reach onMessageEvent after release.
     */
    private fun releaseWebView(container: ViewGroup?) {
        container?.removeAllViews()
        EventBus.unregister(this)
        WebViewUtils.destroyWebView(webView)
    }

    /**
     * Defaults to true; the setter also accepts null, which onKeyDown treats like true.
     */
    private var backKeyEnabled: Boolean? = true

    fun setBackKeyEnabled(enabled: Boolean?) {
        backKeyEnabled = enabled
    }

    /**
     * Does nothing when trackPage did not find a bottomBar. The switcher starts with 3000 ms only
     * on the call that first reveals a GONE bar; later calls update text and entrance and replace
     * the click listener.
     */
    fun setupBottomBar(
        bootUrl: String?,
        contentList: List<String>,
        showType: String?,
        entrance: String?,
        pageId: String?
    ) {
        bottomBar?.let {
            val first = it.visibility == View.GONE
            it.visibility = View.VISIBLE
            it.setEntrance(entrance)
            it.setSwitcherText(contentList)
            if (first) {
                it.startSwitcher(3000L)
            }
            // A non-empty bootUrl overrides the configured bot URL; both go through
            // resolveFullUrl. The listener ignores null content.
            var scUrl = CommonUtils2.resolveFullUrl(ConfigHolder.getBotUrl())
            if (!bootUrl.isNullOrEmpty()) {
                scUrl = CommonUtils2.resolveFullUrl(bootUrl)
            }
            it.setOnBottomBarClickListener { content ->
                content?.let { con ->
                    ChatLauncher.openChatPage(
                        requireContext(),
                        con,
                        scUrl,
                        entrance,
                        pageId
                    )
                }
            }
        }
    }

    /**
     * The timestamp is taken after loadUrl is issued, and nothing is loaded when webUrl or webView
     * is null.
     */
    override fun setupViews() {
        val loadUrl = webUrl
        if (loadUrl != null) {
            webView?.loadUrl(loadUrl)
            loadStartTime = System.currentTimeMillis()
        }
    }

    /**
     * The keyboard resizer and EventBus are set up whatever the URL; a null or blank URL shows
     * scene 0 with an empty string and creates no web view or bottom bar. initNavbar runs first,
     * and the web view must exist before initTitleCallback and initWebClients set properties on
     * it.
     */
    override fun trackPage() {
        super.trackPage()
        SoftKeyboardResizer.attach(this)
        EventBus.register(this)
        webUrl?.let {
            if (it.isNotBlank()) {
                initNavbar()
                webView = HXJsBridgeWebView(this)
                initTitleCallback()
                shareWebPage()
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val container = findViewById<LinearLayout>(R.id.llWebContainer)
                container?.addView(webView, params)
                this.bottomBar = findViewById(R.id.bottomBar)
                initWebClients()
                return
            }
        }
        showScene(0, "", null, null)
    }

    /**
     * Does nothing without share info; otherwise it shares the current pageTitle, or an empty
     * string if null. The title callback calls it again so the shared title follows the page.
     */
    private fun shareWebPage() {
        shareInfo?.let { configureShare(it, pageTitle.orEmpty(), "") }
    }

    private fun initWebClients() {
        webView?.apply {
            client = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // The bar shown here is hidden when progress reaches 100.
                    showProgressBar(true)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Only main-frame failures change the UI. A host lookup failure on API M and
                    // later shows scene 32 with retry; otherwise app URLs get scene 0 with retry
                    // and other URLs get scene 1 with the URL and no retry.
                    if (request != null && request.isForMainFrame) {
                        setTitleBackVisible(this@WebActivity, true)
                        loadError = true
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error?.errorCode == ERROR_HOST_LOOKUP) {
                            showScene(32, null, null) { reloadWebView() }
                            return
                        }

                        if (CommonUtils2.isAppUrl(webUrl)) {
                            showScene(0, null, null) { reloadWebView() }
                        } else {
                            showScene(1, webUrl, null, null)
                        }
                    }
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // HTTP errors only flag loadError and show the back button; the scene is not
                    // changed here, but hideScene is skipped at progress 100.
                    if (request != null && request.isForMainFrame) {
                        setTitleBackVisible(this@WebActivity, true)
                        loadError = true
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // Every SSL error cancels the load; there is no proceed path.
                    handler?.cancel()
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // WebInterceptUtil decides for non-null URLs; a null URL or a null result
                    // falls back to the default behaviour.
                    val intercepted = url?.let { WebInterceptUtil.webInterceptUrlLoading(it) }
                    return intercepted ?: super.shouldOverrideUrlLoading(view, url)
                }
            }
            chromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Runs each time progress reaches 100, including after a reload: report the
                    // trace, hide the scene unless an error was flagged, hide the bar, then
                    // notify. With a view, the callback fires only if its progress exceeds 80;
                    // with none, it is posted after 300 ms.
                    if (newProgress == 100) {
                        progressFinishTime = System.currentTimeMillis()
                        PageLoadReporter.reportCustomTrace(
                            webUrl,
                            loadStartTime,
                            progressFinishTime
                        )
                        loadStartTime = 0
                        if (!loadError) {
                            hideScene()
                        }
                        showProgressBar(false)
                        if (view != null) {
                            if (view.progress > 80) {
                                loadCallback?.onWebViewReady(webView)
                            }
                        } else {
                            GlobalHandler.postDelay(
                                { loadCallback?.onWebViewReady(webView) },
                                300L
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * loadError is cleared first so the next progress 100 can hide the scene, and the scene is
     * also hidden at once.
     */
    private fun reloadWebView() {
        loadError = false
        webView?.reload()
        hideScene()
        initNavbar() // 重新应用导航栏设置
    }

    /**
     * A non-blank bgUrl overrides displayStyle: system UI hidden, title background set, pending
     * callback finishes. Otherwise style 0 only sets that callback, 1 hides the title back, 2 also
     * hides system UI; other values do nothing.
     */
    private fun initNavbar() {
        val imageUrl = navbarData?.bgUrl
        if (!imageUrl.isNullOrBlank()) {
            hideSystemUi()
            setTitleBackground(this, imageUrl)
            setPendingCallback {
                finishActivity()
            }
        } else {
            when (displayStyle) {
                0 -> {
                    setPendingCallback {
                        finishActivity()
                    }
                }
                1 -> setTitleBackVisible(this, false)
                2 -> {
                    hideSystemUi()
                    setTitleBackVisible(this, false)
                }
            }
        }
    }

    private fun applyStatusBarPadding() {
        if (!statusBarPadApplied) {
            statusBarPadApplied = true
            // Posting defers the read until the decor view runs its queue; 0 or -1 counts as
            // unknown. Example: a height of 72 gives includeTitleBack a top padding of 72.
            window.decorView.post {
                val statusBarHeight = SystemHelper.getStatusBarHeight()
                if (statusBarHeight == 0 || statusBarHeight == -1) {
                    // Height not known yet; allow a later retry
                    statusBarPadApplied = false
                } else {
                    val includeView = findViewById<View>(R.id.includeTitleBack)
                    includeView?.setPadding(0, statusBarHeight, 0, 0)
                }
            }
        }
    }

    /**
     * A title passed by the caller is fixed and page titles are ignored; without one, each
     * non-null page title replaces pageTitle. The empty check then holds only for an empty title,
     * and the activity name falls back to webUrl.
     */
    private fun initTitleCallback() {
        if (pageTitle.isNullOrBlank()) {
            webView?.titleCallback = { title ->
                title?.let {
                    pageTitle = it
                    if (pageTitle.isNullOrEmpty() && !webUrl.isNullOrEmpty()) {
                        setActivityName(webUrl.orEmpty())
                    }
                    showTitleText(it)
                    shareWebPage() // 重新配置分享，更新标题
                }
            }
        } else {
            pageTitle?.let {
                setActivityName(it)
                showTitleText(it)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    /**
     * When navBarVisible, sets a light status bar and returns 1; otherwise the base class decides.
     */
    override fun applyStatusBarStyle(): Int = if (navBarVisible) {
        SystemBarUtils.setLightStatusBar(this, true)
        1
    } else {
        super.applyStatusBarStyle()
    }

    private fun hideSystemUi() {
        // LAYOUT_FULLSCREEN draws content under the status bar, which is why applyStatusBarPadding
        // pushes includeTitleBack down; LIGHT_STATUS_BAR asks for dark status bar icons.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        applyStatusBarPadding()
    }

    private fun finishActivity() {
        finish()
    }
}
