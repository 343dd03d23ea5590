/*
 * Wraps an existing MyWebViewClient and passes each WebView callback it overrides on to that
 * client, adding page-load timing and error reports for the Monitor's web page monitor.
 * onPageStarted stores a timestamp in a field, and onPageFinished reads it to work out how long
 * the load took. The request-based onReceivedError, onReceivedHttpError and onRenderProcessGone
 * first post a labelled error message, then delegate. Equality, hash code and string form all come
 * from the wrapped client, so the wrapper behaves like it in collections and logs.
 */
package com.evtanix.yuqing.webMonitor;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.evtanix.yuqing.reactnative.MyWebViewManager;

public class WebViewClientWrapper extends MyWebViewManager.MyWebViewClient {
    /**
     * The delegate that supplies all real client behaviour; the wrapper only observes and adds
     * reports around its calls.
     */
    private MyWebViewManager.MyWebViewClient webViewClient;
    /**
     * Source of the web page monitor that receives timing and error reports; it is looked up on
     * each report rather than cached.
     */
    private Monitor monitor;
    /**
     * Shared between onPageStarted and onPageFinished; it stays 0 until the first page start, and
     * a later start overwrites an earlier one.
     */
    private long pageStartTime;
    public WebViewClientWrapper(MyWebViewManager.MyWebViewClient webViewClient, Monitor monitor) {
        this.webViewClient = webViewClient;
        this.monitor = monitor;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Equality is identity with this wrapper or with the wrapped client, so the wrapper
        // compares equal to the client it wraps; hashCode and toString follow the same client to
        // stay consistent.
        return this == o || webViewClient == o;
    }

    @Override
    public int hashCode() {
        return webViewClient.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return webViewClient.toString();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return webViewClient.shouldOverrideUrlLoading(webView, s);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return webViewClient.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // The timestamp is taken after the wrapped client returns, so time spent in its own
        // onPageStarted is not counted in the load duration.
        webViewClient.onPageStarted(webView, s, bitmap);
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        webViewClient.onPageFinished(webView, s);
        // A timing is posted only once progress reaches 100; finish calls at lower progress, or
        // with a null view, post nothing but are still delegated above.
        if(webView != null && webView.getProgress() >= 100){
            // Elapsed time is current time minus the stored start, e.g. a start at 1000 ms and a
            // finish at 1850 ms posts 850.
            long startTime = pageStartTime;
            if(startTime > 0){
                long perform = System.currentTimeMillis() - startTime;
                monitor.getWebPageMonitor().postPerformTask(webView, perform);

            }else {
                // With no recorded start the duration is posted as 0, rather than a figure
                // measured from 0 ms.
                monitor.getWebPageMonitor().postPerformTask(webView, 0);
            }
        }
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        webViewClient.onLoadResource(webView, s);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView webView, String s) {
        webViewClient.onPageCommitVisible(webView, s);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        return webViewClient.shouldInterceptRequest(webView, s);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return webViewClient.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message message, Message message1) {
        webViewClient.onTooManyRedirects(webView, message, message1);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // The runtime SDK check repeats the annotation's level; a null error object is written out
        // as "errorCode: null; description: null".
        if(webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            monitor.getWebPageMonitor().postBrowserClientError(webView,
                    "client_other_error",
                    "errorCode: " + (webResourceError == null ? null : webResourceError.getErrorCode())
                            + "; description: " + (webResourceError == null ? null : webResourceError.getDescription()));
        }
        // Delegation happens after the report, so the report is posted even if the wrapped client
        // throws.
        webViewClient.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        // The older int-code overload is forwarded without a report.
        webViewClient.onReceivedError(webView, i, s, s1);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if(webView != null){
            // The request and response are folded into one text message before posting; delegation
            // follows regardless of whether a report was sent.
            String msg = generateMsg(webResourceRequest,webResourceResponse);
            monitor.getWebPageMonitor().postBrowserClientError(webView,
                    "http_error",
                    msg);
        }
        webViewClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);

    }

    /**
     * Builds a semicolon-separated summary from whatever is present: a null response leaves
     * statusCode 0 and responseHeader null, and a null request leaves url and requestHeader null,
     * e.g. a 404 with no request gives
     * "statusCode:404;url:null;responseHeader:{...};requestHeader:null".
     */
    private String generateMsg(WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        int statusCode = 0;
        String reqHeaders = null;
        String rspHeaders = null;
        String url = null;
        if(webResourceResponse != null){
            statusCode = webResourceResponse.getStatusCode();
            rspHeaders = webResourceResponse.getResponseHeaders().toString();
        }
        if(webResourceRequest != null){
            url = webResourceRequest.getUrl().toString();
            reqHeaders = webResourceRequest.getRequestHeaders().toString();
        }
        return "statusCode:" + statusCode +";url:" + url  + ";responseHeader:" + rspHeaders + ";requestHeader:" + reqHeaders;
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message1) {
        webViewClient.onFormResubmission(webView, message, message1);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        webViewClient.doUpdateVisitedHistory(webView, s, b);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // This goes to the wrapped client, so its handling of SSL errors applies.
        webViewClient.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        webViewClient.onReceivedClientCertRequest(webView, clientCertRequest);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
        webViewClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return webViewClient.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        webViewClient.onUnhandledKeyEvent(webView, keyEvent);
    }

    @Override
    public void onScaleChanged(WebView webView, float v, float v1) {
        webViewClient.onScaleChanged(webView, v, v1);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String s, @Nullable String s1, String s2) {
        webViewClient.onReceivedLoginRequest(webView, s, s1, s2);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        if(webView != null){
            // The message stays the literal text "null" when the detail is missing or the device
            // is below API 26.
            String msg = "null";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if(renderProcessGoneDetail != null){
                    msg = "didCrash:" + renderProcessGoneDetail.didCrash();
                }
            }
            monitor.getWebPageMonitor().postBrowserClientError(webView,
                    "render_process_error",
                    msg);
        }
        // Whether the crash counts as handled is decided only by the wrapped client; the report
        // does not change the result.
        return webViewClient.onRenderProcessGone(webView, renderProcessGoneDetail);

    }

    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    @Override
    public void onSafeBrowsingHit(WebView webView, WebResourceRequest webResourceRequest, int i, SafeBrowsingResponse safeBrowsingResponse) {
        webViewClient.onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse);
    }

    @Override
    public void setLastLoadFailed(boolean lastLoadFailed) {
        webViewClient.setLastLoadFailed(lastLoadFailed);
    }

    @Override
    public WritableMap createWebViewEvent(WebView webView, String url) {
        return webViewClient.createWebViewEvent(webView, url);
    }

    @Override
    public void setUrlPrefixesForDefaultIntent(ReadableArray specialUrls) {
        webViewClient.setUrlPrefixesForDefaultIntent(specialUrls);
    }
}
