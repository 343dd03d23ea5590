/*
 * Carries a callback name, content and extra for a web page and delivers them once the web view
 * reports it is ready. onWebViewReady waits 100 ms, passes the three values to
 * WebViewUtils.sendDocumentData, then removes this request through
 * WebViewUtils.removeLoadFinishListener.
 */
package com.evtanix.yuqing.callback;

import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.utils.WebViewUtils;
import com.evtanix.yuqing.view.activity.WebActivity;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;

import kotlin.jvm.internal.Intrinsics;

public final class JsCallbackRequest implements WebActivity.LoadCallback {
    private final String callbackName;
    private final String content;
    private final String extra;

    /**
     * Only content must be non-null; callbackName and extra may be null.
     */
    public JsCallbackRequest(String callbackName, String content, String extra) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.callbackName = callbackName;
        this.content = content;
        this.extra = extra;
    }

    private static final void evaluateCallback(HXJsBridgeWebView webView, JsCallbackRequest request) {
        Intrinsics.checkNotNullParameter(request, "this$0");
        WebViewUtils.sendDocumentData(webView, request.getCallbackName(), request.getContent(), request.getExtra());
        WebViewUtils.removeLoadFinishListener(request);
    }

    public final String getCallbackName() {
        return callbackName;
    }

    public final String getContent() {
        return content;
    }

    public final String getExtra() {
        return extra;
    }

    @Override
    public void onWebViewReady(HXJsBridgeWebView webView) {
        // The delay runs on GlobalHandler, so the send happens after this call returns.
        GlobalHandler.postDelay(() -> evaluateCallback(webView, this), 100L);
    }
}
