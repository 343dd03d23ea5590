// Stand-in for React Native's (pre-0.60) ReactWebViewManager "RCTWebView": an android.webkit.WebView for JS with the
// props source and injectedJavaScript, load start/error events to JS and messages posted from the page.
package com.facebook.react.views.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.views.webview.events.TopLoadingErrorEvent;
import com.facebook.react.views.webview.events.TopLoadingStartEvent;

public class ReactWebViewManager extends SimpleViewManager<WebView> {
    public interface WebViewConfig {
        void configWebView(WebView webView);
    }

    protected WebViewConfig mWebViewConfig = webView -> { };

    @Override
    public String getName() {
        return "RCTWebView";
    }

    protected ReactWebView createReactWebViewInstance(ThemedReactContext reactContext) {
        return new ReactWebView(reactContext);
    }

    @Override
    public WebView createViewInstance(ThemedReactContext reactContext) {
        ReactWebView webView = createReactWebViewInstance(reactContext);
        webView.getSettings().setJavaScriptEnabled(true);
        mWebViewConfig.configWebView(webView);
        return webView;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
        view.setWebViewClient(new ReactWebViewClient());
    }

    @ReactProp(name = "injectedJavaScript")
    public void setInjectedJavaScript(WebView view, String injectedJavaScript) {
        ((ReactWebView) view).injectedJS = injectedJavaScript;
    }

    /**
     * A null source, or one with neither html nor uri, loads nothing and leaves the current page,
     * whereas React Native's WebView manager loads about:blank in that case; the uri's method,
     * headers and body keys are also ignored here.
     */
    @ReactProp(name = "source")
    public void setSource(WebView view, ReadableMap source) {
        if (source == null) {
            return;
        }
        if (source.hasKey("html")) {
            String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : "";
            view.loadDataWithBaseURL(baseUrl, source.getString("html"), "text/html", "UTF-8", null);
        } else if (source.hasKey("uri")) {
            view.loadUrl(source.getString("uri"));
        }
    }

    protected static void dispatchEvent(WebView webView, Event event) {
        ReactContext reactContext = (ReactContext) webView.getContext();
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
    }

    public static class ReactWebView extends WebView {
        private String injectedJS;
        private ReactWebViewClient reactWebViewClient;

        public ReactWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }

        @Override
        public void setWebViewClient(WebViewClient client) {
            super.setWebViewClient(client);
            if (client instanceof ReactWebViewClient) {
                reactWebViewClient = (ReactWebViewClient) client;
            }
        }

        public ReactWebViewClient getReactWebViewClient() {
            return reactWebViewClient;
        }

        public void callInjectedJavaScript() {
            if (injectedJS != null && !injectedJS.isEmpty()) {
                evaluateJavascript("(function() {\n" + injectedJS + ";\n})();", null);
            }
        }

        public void onMessage(String message) {
            WritableMap data = Arguments.createMap();
            data.putString("data", message);
            dispatchEvent(this, new Event(getId(), "topMessage", data) { });
        }
    }

    public static class ReactWebViewClient extends WebViewClient {
        protected boolean mLastLoadFailed = false;
        protected ReadableArray mUrlPrefixesForDefaultIntent;

        /**
         * A URL that starts with one of the prefixes set by setUrlPrefixesForDefaultIntent opens in
         * the app the system picks for it instead of this web view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ReadableArray prefixes = mUrlPrefixesForDefaultIntent;
            for (int i = 0; prefixes != null && url != null && i < prefixes.size(); i++) {
                if (url.startsWith(prefixes.getString(i))) {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }

        public void setUrlPrefixesForDefaultIntent(ReadableArray specialUrls) {
            mUrlPrefixesForDefaultIntent = specialUrls;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            mLastLoadFailed = false;
            dispatchEvent(webView, new TopLoadingStartEvent(webView.getId(), createWebViewEvent(webView, url)));
        }

        /**
         * No topLoadingFinish event is sent, neither here nor before the error event in
         * onReceivedError, though React Native's client emits one on each page finish and one
         * ahead of every load error.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (!mLastLoadFailed && webView instanceof ReactWebView) {
                ((ReactWebView) webView).callInjectedJavaScript();
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            mLastLoadFailed = true;
            WritableMap eventData = createWebViewEvent(webView, request.getUrl().toString());
            eventData.putDouble("code", error.getErrorCode());
            eventData.putString("description", String.valueOf(error.getDescription()));
            dispatchEvent(webView, new TopLoadingErrorEvent(webView.getId(), eventData));
        }

        public WritableMap createWebViewEvent(WebView webView, String url) {
            WritableMap event = Arguments.createMap();
            event.putDouble("target", webView.getId());
            event.putString("url", url);
            event.putBoolean("loading", !mLastLoadFailed && webView.getProgress() != 100);
            event.putString("title", webView.getTitle());
            event.putBoolean("canGoBack", webView.canGoBack());
            event.putBoolean("canGoForward", webView.canGoForward());
            return event;
        }
    }
}
