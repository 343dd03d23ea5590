/*
 * Wraps an existing WebViewClient: each overridden callback is forwarded to it, and some also feed
 * page-load timing and error reports to a WebPageMonitor. The first of onPageStarted or the
 * request-based shouldInterceptRequest records a start time through markStarted and posts a
 * zero-duration performance task. onPageFinished later posts the elapsed time and notifies
 * pageFinishListener, at most once per wrapper. Main-frame load errors, main-frame HTTP errors and
 * render process loss are reported as client errors only while the monitor's exceptionSwitch is
 * on. equals, hashCode and toString defer to the wrapped client.
 */
package com.evtanix.android.monitor.web.monitor

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.evtanix.android.monitor.utils.HXMonitorLogger

/**
 * timeStatisticIdProvider is not called here; it is handed through to every postPerformTask call.
 * pageFinishListener runs inside the first onPageFinished that sees a recorded start time.
 */
internal class WebViewClientWrapper(
   private val client: WebViewClient,
   private val monitor: WebPageMonitor,
   private val timeStatisticIdProvider: (String?) -> String?,
   private val pageFinishListener: (WebView?) -> Unit,
) : WebViewClient() {

   /**
    * Zero means no load has been seen. It is written only inside markStarted under the lock, and
    * volatile lets onPageFinished read it without locking. Nothing in this class sets it back to
    * zero.
    */
   @Volatile
   private var startTime = 0L

   /** Sets startTime if no load has started yet, and returns whether this call set it. */
   private fun markStarted(): Boolean = synchronized(this) {
      if (startTime != 0L) {
         false
      } else {
         startTime = System.currentTimeMillis()
         true
      }
   }

   /**
    * It becomes true after the first onPageFinished, even one that arrives before any start. Later
    * finishes, such as redirects or reloads, then report nothing.
    */
   private var isOnPageFinished = false

   override fun doUpdateVisitedHistory(
      view: WebView?,
      url: String?,
      isReload: Boolean
   ) {
      client.doUpdateVisitedHistory(view, url, isReload)
   }

   /**
    * Delegates to client, so comparing with the wrapped client gives true and both share a hash
    * code; the wrapper also equals itself.
    */
   override fun equals(other: Any?): Boolean {
      return this === other || client.equals(other)
   }

   override fun hashCode(): Int {
      return client.hashCode()
   }

   override fun onFormResubmission(
      view: WebView?,
      dontResend: Message?,
      resend: Message?
   ) {
      return client.onFormResubmission(view, dontResend, resend)
   }

   override fun onLoadResource(view: WebView?, url: String?) {
      return client.onLoadResource(view, url)
   }
   @RequiresApi(Build.VERSION_CODES.M)
   override fun onPageCommitVisible(view: WebView?, url: String?) {
      return client.onPageCommitVisible(view, url)
   }

   override fun onPageFinished(view: WebView?, url: String?) {
      client.onPageFinished(view, url)
      HXMonitorLogger.d(
         "Monitor.Web",
         "onPageFinished progress:${view?.progress}, url:$url"
      )
      // Both the finish report and the listener need a recorded start and no earlier finish.
      if (!isOnPageFinished && startTime != 0L) {
         // With progress below 10 no duration is posted, but the listener below is still invoked.
         if (view != null && view.progress >= 10) {
            // If start and finish fall in the same millisecond, 0 becomes 1. A finish is therefore
            // never posted with the same 0 the start posts.
            val usedTime = (System.currentTimeMillis() - startTime).coerceAtLeast(1)
            monitor.postPerformTask(view, usedTime, timeStatisticIdProvider)
         }
         pageFinishListener.invoke(view)
      }
      isOnPageFinished = true
   }

   override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      client.onPageStarted(view, url, favicon)
      HXMonitorLogger.d("Monitor.Web", "onPageStarted  url:$url")
      // markStarted returns true for only one of this callback and shouldInterceptRequest,
      // whichever runs first. The post defers the task to the view's message queue. It is skipped
      // when view is null.
      if (markStarted()) {
         view?.post {
            monitor.postPerformTask(view, 0, timeStatisticIdProvider)
         }
      }
   }

   override fun onReceivedClientCertRequest(
      view: WebView?,
      request: ClientCertRequest?
   ) {
      return client.onReceivedClientCertRequest(view, request)
   }
   @RequiresApi(Build.VERSION_CODES.M)
   override fun onReceivedError(
      view: WebView?,
      request: WebResourceRequest?,
      error: WebResourceError?
   ) {
      HXMonitorLogger.d("Monitor.Web", "onReceivedError API >= 23")
      // Only main-frame failures are reported; subresource errors are just forwarded. The text is
      // built as "code:<errorCode>|desc:<description>|url:<request url>", because generateMsg gets
      // no response and so adds no status part.
      if (monitor.exceptionSwitch &&
         view != null &&
         request?.isForMainFrame == true
      ) {
         val msg = generateMsg(request)
         // A null error gives errorCode -1, while the message text prints "code:null".
         val code = error?.errorCode ?: -1
         // 处理错误信息
         monitor.postClientError(
            view = view,
            errorType = "white_screen_error",
            errorCode = code,
            url = "code:${error?.errorCode}|desc:${error?.description}|$msg",
            request = request
         )

      }
      return client.onReceivedError(view, request, error)
   }

   override fun onReceivedError(
      view: WebView?,
      errorCode: Int,
      description: String?,
      failingUrl: String?
   ) {
      HXMonitorLogger.d("Monitor.Web", "onPageFinished onReceivedError API < 23")
      // This overload carries no request, so there is no main-frame filter: every error with a
      // non-null view is reported.
      if (monitor.exceptionSwitch && view != null ) {
         // 处理错误信息
         monitor.postClientError(
            view = view,
            errorType = "white_screen_error",
            errorCode = errorCode,
            url = "code:${errorCode}|desc:${description}|url:$failingUrl"
         )

      }
      return client.onReceivedError(view, errorCode, description, failingUrl)
   }
   @RequiresApi(Build.VERSION_CODES.M)
   override fun onReceivedHttpError(
      view: WebView?,
      request: WebResourceRequest?,
      errorResponse: WebResourceResponse?
   ) {
      HXMonitorLogger.d("Monitor.Web", "onReceivedHttpError API < 23")
      // errorCode is the response status, or 0 when the response is null. The message gains a
      // status part only for a non-zero status.
      if (monitor.exceptionSwitch &&
         request != null &&
         request.isForMainFrame &&
         view != null
      ) {
         // 处理HTTP错误
         val msg = generateMsg(request, errorResponse)
         monitor.postClientError(
            view = view,
            errorType = "http_error",
            errorCode = errorResponse?.statusCode ?: 0,
            url = msg,
            request = request
         )
      }
      return client.onReceivedHttpError(view, request, errorResponse)
   }

   override fun onReceivedHttpAuthRequest(
      view: WebView?,
      handler: HttpAuthHandler?,
      host: String?,
      realm: String?
   ) {
      return client.onReceivedHttpAuthRequest(view, handler, host, realm)
   }

   override fun onReceivedLoginRequest(
      view: WebView?,
      realm: String?,
      account: String?,
      args: String?
   ) {
      return client.onReceivedLoginRequest(view, realm, account, args)
   }

   override fun onReceivedSslError(
      view: WebView?,
      handler: SslErrorHandler?,
      error: SslError?
   ) {
      return client.onReceivedSslError(view, handler, error)
   }
   @RequiresApi(Build.VERSION_CODES.O)
   override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
      if(monitor.exceptionSwitch&&view!=null){
         HXMonitorLogger.d("Monitor.Web", "onPageFinished onRenderProcessGone")
         // Nothing is reported when detail is null. didCrash is false when the system ended the
         // renderer rather than the renderer crashing.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail !=null) {
            // 检查渲染进程是否崩溃
            val didCrash = detail.didCrash()
            val msg = "crash:$didCrash"
            // 记录渲染进程异常
            monitor.postClientError(
               view = view,
               errorType = "render_process_error",
               errorCode = 0,
               url = msg
            )
         }
      }
      // The wrapped client's answer, which tells WebView whether the loss was handled, is returned
      // unchanged.
      return client.onRenderProcessGone(view, detail)
   }
   @RequiresApi(Build.VERSION_CODES.O_MR1)
   override fun onSafeBrowsingHit(
      view: WebView?,
      request: WebResourceRequest?,
      threatType: Int,
      callback: SafeBrowsingResponse?
   ) {
      return client.onSafeBrowsingHit(view, request, threatType, callback)
   }

   override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
      return client.onScaleChanged(view, oldScale, newScale)
   }

   override fun onTooManyRedirects(
      view: WebView?,
      cancelMsg: Message?,
      continueMsg: Message?
   ) {
      return client.onTooManyRedirects(view, cancelMsg, continueMsg)
   }

   override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
      return client.onUnhandledKeyEvent(view, event)
   }

   /**
    * This string overload only forwards and never records a start time.
    */
   override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
      return client.shouldInterceptRequest(view, url)
   }

   override fun shouldInterceptRequest(
      view: WebView?,
      request: WebResourceRequest?
   ): WebResourceResponse? {
      // This overload can run before onPageStarted and may run off the UI thread. markStarted's
      // lock makes sure only one of the two posts the start task.
      if (markStarted()) {
         view?.post {
            monitor.postPerformTask(view, 0, timeStatisticIdProvider)
         }
      }
      return client.shouldInterceptRequest(view, request)
   }

   override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
      return client.shouldOverrideKeyEvent(view, event)
   }
   @RequiresApi(Build.VERSION_CODES.N)
   override fun shouldOverrideUrlLoading(
      view: WebView?,
      request: WebResourceRequest?
   ): Boolean {
      // The monitor is told of every navigation before the wrapped client decides whether to
      // override it.
      monitor.loadOverrideUrl(view)
      return client.shouldOverrideUrlLoading(view, request)
   }

   override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
      monitor.loadOverrideUrl(view)
      return client.shouldOverrideUrlLoading(view, url)
   }

   override fun toString(): String {
      return client.toString()
   }

   /**
    * Example: a request whose response status is 404 gives "url:<url>|status:404". With no
    * response, or a status of 0, it gives only "url:<url>". A null request gives "url:null".
    */
   private fun generateMsg(
      request: WebResourceRequest?,
      errorResponse: WebResourceResponse? = null
   ): String {
      val code = errorResponse?.statusCode ?: 0
      val url = request?.url?.toString()
      return if (code == 0) "url:$url" else "url:$url|status:$code"
   }
}
