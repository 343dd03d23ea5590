/*
 * Provides a React Native web view component. It adds a custom user agent, page monitoring,
 * request interception, error events and a JavaScript bridge to the stock web view manager. Every
 * view is a MyReactWebView, and its page client is MyWebViewClient wrapped by the monitor. Props
 * feed the flow: the source URI becomes the view tag used to match errors, and injectJavaScript
 * sets one static script that every view runs at page start. openWebViewJsBridge registers JsObj,
 * so the bridge script loads when a page finishes. Page requests reach JsObj, get answers on the
 * main thread, and are forwarded to JS.
 */
package com.evtanix.yuqing.reactnative;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.OnScrollDispatchHelper;
import com.facebook.react.views.scroll.ScrollEvent;
import com.facebook.react.views.scroll.ScrollEventType;
import com.facebook.react.views.webview.ReactWebViewManager;
import com.facebook.react.views.webview.events.TopLoadingErrorEvent;
import com.facebook.react.views.webview.events.TopLoadingStartEvent;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.webMonitor.YQMonitor;
import com.evtanix.yuqing.widget.web.WebInterceptUtil;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWebViewManager extends ReactWebViewManager implements
        View.OnLongClickListener {

    private static final String TAG = "MyWebViewManager";
    public static final String EVENT_WEB_LONG_CLICK = "onWebLongClick";
    /**
     * This field is static, so the script set through any view's injectJavaScript prop is the one
     * every client runs at page start. An empty value turns injection off.
     */
    private static String sessionJs = "";
    /**
     * Created on first use by getHandlers and bound to the main looper.
     */
    private Handler mHandlers;

    /**
     * Builds a user-agent suffix from " yuqingapp/" plus the app's version name and installs it as
     * the inherited web view config hook. Each view's user agent then becomes its default string
     * plus the suffix. If the package lookup fails, the suffix stays " yuqingapp/" with no
     * version.
     */
    MyWebViewManager(Context context) {
        String mUa = " yuqingapp/";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            mUa += packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The lambda needs an effectively final copy because mUa is reassigned inside the try.
        String finalMUa = mUa;
        mWebViewConfig = webView -> {
            String userAgent = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(userAgent + finalMUa);
        };
    }



    /**
     * Supplies the view class for every instance, which is why other methods here can cast views
     * to MyReactWebView. The monitor's attach-state listener is added before the view is returned.
     */
    @NonNull
    @Override
    protected ReactWebView createReactWebViewInstance(@NonNull ThemedReactContext reactContext) {
        MyReactWebView myReactWebView = new MyReactWebView(reactContext);
        myReactWebView.addOnAttachStateChangeListener(YQMonitor.getInstance().getMonitor().getAttachStateListener());
        return myReactWebView;
    }

    /**
     * Replaces the base client setup. The view gets the wrapper that the monitor builds around a
     * new MyWebViewClient.
     */
    @Override
    protected void addEventEmitters(@NonNull ThemedReactContext reactContext, @NonNull WebView view) {
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        view.setWebViewClient(YQMonitor.getInstance().getMonitor().monitoredWebViewClient(myWebViewClient));
    }

    @NonNull
    @Override
    public WebView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // These settings run after the base manager has built and configured the view, so they
        // take precedence over its defaults. A text zoom of 100 keeps page text at its own size
        // whatever the system font scale.
        WebView webView = super.createViewInstance(reactContext);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        return webView;
    }

    /**
     * Maps the long-press event to its registration name, which lets JS receive it through an
     * onWebLongClick prop.
     */
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(
                EVENT_WEB_LONG_CLICK,
                MapBuilder.of("registrationName", EVENT_WEB_LONG_CLICK)
        );
    }

    @Override
    @ReactProp(name = "injectedJavaScript")
    public void setInjectedJavaScript(@Nullable WebView view, @Nullable String injectedJavaScript) {
        super.setInjectedJavaScript(view, injectedJavaScript);
    }

    /**
     * The URI is kept as the view tag because onReceivedHttpError and onReceivedTitle read it to
     * tell the main page from its sub-requests. A source without a uri key leaves the earlier tag
     * in place.
     */
    @Override
    @ReactProp(name = "source")
    public void setSource(WebView view, @Nullable ReadableMap source) {
        if (source != null && source.hasKey("uri")) {
            view.setTag(source.getString("uri"));
        }
        super.setSource(view, source);
    }

    /**
     * Only stores the script; it runs at the next page start, in onPageStarted.
     */
    @ReactProp(name = "injectJavaScript")
    public void setInjectJavaScript(WebView view, @Nullable String jsContent) {
        sessionJs = jsContent;
    }

    /**
     * layerType takes the View layer constants: 0 none, 1 software, 2 hardware.
     */
    @ReactProp(name = "layerType")
    public void setLayerType(WebView view, int layerType) {
        view.setLayerType(layerType, null);
    }

    /**
     * Expects data as "handlerName:callbackId". For example, "login:cb_7" sends
     * {"loginResult":"success"} to the page as the reply to callback cb_7 of handler login. Text
     * without a colon does nothing, and anything after a second colon is dropped.
     */
    @ReactProp(name = "rstWeb")
    public void rstToWebJs(WebView view, final String data) {
        Log.d(TAG, "rstToWebs type=>" + data);
        if (view instanceof MyReactWebView) {
            if (!TextUtils.isEmpty(data)) {
                String[] split = data.split(":");
                if (split.length > 1) {
                    JSONObject rst = new JSONObject();
                    try {
                        rst.put("loginResult", "success");
                        rspToWebJs(view, rst.toString(), split[0], split[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The cast holds because createReactWebViewInstance makes every view a MyReactWebView. The
     * flag tells onPageFinished to inject the bridge script. The object is exposed to page script
     * as window.android, and WebView shows added or removed interfaces only from the next page
     * load.
     */
    @ReactProp(name = "openWebViewJsBridge")
    public void openWebViewJsBridge(WebView view, boolean isOpen) {
        Log.d(TAG, "openWebViewJsBridge "+ isOpen);
        MyReactWebView myReactWebView = (MyReactWebView) view;
        myReactWebView.mJsBridgeOpen = isOpen;
        if (isOpen) {
            view.addJavascriptInterface(new JsObj(myReactWebView), "android");
        } else {
            view.removeJavascriptInterface("android");
        }
    }

    @ReactProp(name = "openWebViewLongClickEvent")
    public void openWebViewLongClickEvent(WebView view, boolean isOpen) {
        Log.d(TAG, "openWebViewLongClickEvent  "+isOpen);
        if (view != null) {
            if (isOpen) {
                view.setOnLongClickListener(this);
            } else {
                view.setOnLongClickListener(null);
            }
        }
    }

    /**
     * Reports only long presses on images or image links, sending the hit-test URL as picUrl to
     * the pressed view's onWebLongClick handler. Returning false leaves the press unconsumed, so
     * the WebView's own long-press handling still runs.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v instanceof WebView) {
            WebView webView = null;
            try {
                webView = (WebView) v;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (webView != null) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    Context context = v.getContext();
                    if (context != null && context instanceof ThemedReactContext) {
                        WritableMap event = Arguments.createMap();
                        event.putString("picUrl",result.getExtra());

                        ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class)
                                .receiveEvent(
                                        v.getId(),
                                        EVENT_WEB_LONG_CLICK,
                                        event);
                    }
                }
            }
        }
        return false;
    }

    class MyReactWebView extends ReactWebView {

        private final OnScrollDispatchHelper mOnScrollDispatchHelper = new OnScrollDispatchHelper();
        /**
         * Set by openWebViewJsBridge and read by onPageFinished to decide whether to load the
         * bridge script.
         */
        boolean mJsBridgeOpen = false;

        public MyReactWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }


        @Override
        protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
            super.onScrollChanged(newX, newY, oldX, oldY);
            // The helper decides whether this change is reported. When it is, a SCROLL event
            // carrying the current offsets, scroll ranges and view size goes out through the
            // UIManager's event dispatcher, which is how JS gets onScroll for this view.
            if (mOnScrollDispatchHelper.onScrollChanged(newX, newY)) {
                ReactContext context = (ReactContext) getContext();
                ScrollEvent event = ScrollEvent.obtain(
                        getId(),
                        ScrollEventType.SCROLL,
                        getScrollX(),
                        getScrollY(),
                        computeHorizontalScrollRange(),
                        computeVerticalScrollRange(),
                        getWidth(),
                        getHeight(),
                        getWidth(),
                        getHeight());
                context.getNativeModule(UIManagerModule.class)
                        .getEventDispatcher()
                        .dispatchEvent(event);
            }
        }
    }


    /**
     * Page client for every view. It injects the session script at page start and loads the bridge
     * and debug-console scripts at page end. It also turns HTTP errors on the main URL into
     * loading-error events and routes URL and resource loading through WebInterceptUtil.
     */
    public static class MyWebViewClient extends ReactWebViewClient {

        /**
         * Script texts are read from assets on first need and cached per client, so later pages
         * reuse them.
         */
        private String mBridgeJs;
        private String mVConsoleJs;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Skipped when the last load was marked failed. The script is wrapped in a function
            // that calls itself, so names it declares stay out of the page's global scope.
            if (!mLastLoadFailed && !TextUtils.isEmpty(sessionJs)) {
                try {
                    webView.evaluateJavascript("javascript:(function() {\n" + sessionJs + ";\n})();", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bridge script has to run before the page can use WebViewJavascriptBridge, which
            // rspToWeb and rspToWebJs call into.
            if (view instanceof MyReactWebView && ((MyReactWebView) view).mJsBridgeOpen) {
                Log.d(TAG, "loadJs");
                if (TextUtils.isEmpty(mBridgeJs)) {
                    mBridgeJs = CommonUtils.getJsContent(view.getContext(), "WebViewJavascriptBridge.js");
                }
                view.evaluateJavascript(mBridgeJs, null);
            }
            // With app logging on, vConsole is loaded and started on each finished page.
            if (MainApplication.openLog) {
                if (TextUtils.isEmpty(mVConsoleJs)) {
                    mVConsoleJs = CommonUtils.getJsContent(view.getContext(), "vconsole.min.js");
                }
                view.evaluateJavascript(mVConsoleJs, null);
                view.evaluateJavascript("var vConsole = new VConsole()", null);
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(webView, request, errorResponse);
            // Only an error on the URL stored by setSource counts, so failed images or other
            // sub-requests are ignored. The match is an exact string compare, so an added trailing
            // slash or query string makes it miss.
            String tagUrl = "";
            if (webView.getTag() != null && webView.getTag() instanceof String) {
                tagUrl = (String) webView.getTag();
            }
            if (request.getUrl().toString().equals(tagUrl)) {
                // Status codes 400 through 600 inclusive mark the load failed, so onPageStarted
                // skips the session script. JS then gets a loading error with the status code and
                // reason phrase.
                if (errorResponse.getStatusCode() >= 400 && errorResponse.getStatusCode() <= 600) {
                    mLastLoadFailed = true;
                    WritableMap eventData = createWebViewEvent(webView, request.getUrl().toString());
                    eventData.putDouble("code", errorResponse.getStatusCode());
                    eventData.putString("description", errorResponse.getReasonPhrase());
                    dispatchEvent(webView, new TopLoadingErrorEvent(webView.getId(), eventData));
                }
            }
        }

        /**
         * One fixed URL is cancelled here and reported to JS as a loading start instead of being
         * loaded. Any other URL goes to WebInterceptUtil, whose result decides whether WebView
         * loads it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading url " + url);
            if ("http://intercept.example/".equals(url)) {
                dispatchEvent(view, new TopLoadingStartEvent(view.getId(), createWebViewEvent(view, url)));
                return true;
            }
            return WebInterceptUtil.webInterceptUrlLoading(url);
        }

        /**
         * Lets the chrome client mark a failure it detects from the page title.
         */
        public void setLastLoadFailed(boolean lastLoadFailed) {
            mLastLoadFailed = lastLoadFailed;
        }

        /**
         * Declared public so MyWebChromeClient can build event data with it.
         */
        @Override
        public WritableMap createWebViewEvent(WebView webView, String url) {
            return super.createWebViewEvent(webView, url);
        }

        /**
         * A response from WebInterceptUtil replaces the network request; null lets the base client
         * handle it.
         */
        @androidx.annotation.Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = WebInterceptUtil.webInterceptRequest(view, request);
            if (response == null) {
                return super.shouldInterceptRequest(view, request);
            } else {
                return response;
            }
        }
    }


    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Only pages on the app's own domains get the location; any other origin is refused.
            String host = Uri.parse(origin).getHost();
            boolean allow = false;
            if (host != null) {
                for (String domain : ServerEnv.getDomainSuffixes()) {
                    // A leading dot is dropped, and only an exact host or a match after a dot
                    // counts. So an entry ".d" or "d" allows host "d" and "m.d" but not "xd".
                    String suffix = domain.startsWith(".") ? domain.substring(1) : domain;
                    allow |= host.equals(suffix) || host.endsWith("." + suffix);
                }
            }
            // The last argument, false, means the choice is not remembered, so each later request
            // asks again.
            callback.invoke(origin, allow, false);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // WebView only calls onReceivedHttpError from API 23 on, so older versions detect a
            // missing main page from its title. For example, "404 Not Found" becomes "404notfound"
            // once spaces are removed and case is lowered, and that matches.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title != null && title.replace(" ", "").toLowerCase(Locale.getDefault()).contains("404notfound")) {
                    if (view instanceof ReactWebView) {
                        // The failure is marked before the event is dispatched so the next page
                        // start skips the session script. The event's URL is the tag set by
                        // setSource.
                        MyWebViewClient client = (MyWebViewClient) ((ReactWebView) view).getReactWebViewClient();
                        client.setLastLoadFailed(true);
                        WritableMap eventData = client.createWebViewEvent(view, (String) view.getTag());
                        eventData.putDouble("code", 404);
                        eventData.putString("description", "Not found");
                        dispatchEvent(view, new TopLoadingErrorEvent(view.getId(), eventData));
                    }
                }
            }
        }

        /**
         * Returning true marks every console message as handled, so WebView does not write page
         * console output to the system log.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage cmd) {
            return true;
        }
    }


    /**
     * Wraps data as {handlerName, responseId, responseData} and passes it, quoted as a JS string,
     * to the page bridge's _handleMessageFromObjC. An empty callback id means no reply. If data is
     * not a JSON object, the parse throws before any key is set, so an empty object is sent.
     */
    private void rspToWebJs(WebView webView, String data, String handleName, String responseCallbackId) {
        if (TextUtils.isEmpty(responseCallbackId)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            JSONObject dataObject = new JSONObject(data);
            object.put("handlerName", handleName);
            object.put("responseId", responseCallbackId);
            object.put("responseData", dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String js = "javascript:window.WebViewJavascriptBridge._handleMessageFromObjC(" + JSONObject.quote(object.toString()) + ")";
        // WebView has to be driven from the main thread, so calls from other threads are posted to
        // a main-looper handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        }else {
            getHandlers().post(() -> webView.evaluateJavascript(js, null));
        }
    }

    /**
     * Object exposed to page script as window.android. It answers requests for the view it holds.
     */
    static class JsObj {

        public MyReactWebView myReactWebView;
        private Handler mHandler;

        JsObj(MyReactWebView myReactWebView) {
            this.myReactWebView = myReactWebView;
        }

        /**
         * Page script calls this on WebView's bridge thread, not the UI thread, which is why
         * replies may be posted. The raw content is also forwarded to JS through the view's
         * onMessage.
         */
        @JavascriptInterface
        public void onActionEvent(String content) {
            parseEvent(content);
            myReactWebView.onMessage(content);
        }

        /**
         * 解析内容
         */
        private void parseEvent(String data) {
            // Content must be a JSON array of request objects, e.g.
            // [{"handlerName":"getAppInfo","callbackId":"cb_1"}]. Parse errors are printed and
            // dropped. A non-object element makes handleEvent throw, which stops processing of the
            // rest of the array.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    handleEvent(array.optJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 统一的事件处理
         *
         * @param jsonObject 事件对象
         */
        private void handleEvent(JSONObject jsonObject) throws Exception {
            // Missing keys read as empty strings, so a request without callbackId is handled but
            // gets no reply. Unknown handler names are ignored.
            String handleName = jsonObject.optString("handlerName");
            String callbackId = jsonObject.optString("callbackId");
            switch (handleName) {
                case "getAppInfo":
                    // getAppInfo answers with the device's ANDROID_ID under deviceid.
                    String android_id = Settings.Secure.getString(myReactWebView.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    JSONObject rst = new JSONObject();
                    rst.put("deviceid", android_id);
                    rspToWeb(rst.toString(), handleName, callbackId);
                    break;
                case "getUserLoginInfo":
                    JSONObject rst1 = new JSONObject();
                    // getUserLoginInfo answers with a fixed login type.
                    rst1.put("loginType", "passwordLogin");
                    rspToWeb(rst1.toString(), handleName, callbackId);
                    break;
            }
        }

        /**
         * Same reply format and threading as rspToWebJs, but aimed at this object's own view.
         */
        private void rspToWeb(String data, String handleName, String responseCallbackId) {
            if (TextUtils.isEmpty(responseCallbackId)) {
                return;
            }
            JSONObject object = new JSONObject();
            try {
                JSONObject dataObject = new JSONObject(data);
                object.put("handlerName", handleName);
                object.put("responseId", responseCallbackId);
                object.put("responseData", dataObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String js = "javascript:window.WebViewJavascriptBridge._handleMessageFromObjC(" + JSONObject.quote(object.toString()) + ")";
            if (Looper.myLooper() == Looper.getMainLooper()) {
                myReactWebView.evaluateJavascript(js, null);
            }else {
                getHandler().post(() -> myReactWebView.evaluateJavascript(js, null));
            }
        }

        /**
         * Main-looper handler for rspToWeb, created on first use and kept per JsObj.
         */
        public Handler getHandler() {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            return mHandler;
        }
    }

    public Handler getHandlers() {
        if (mHandlers == null) {
            mHandlers = new Handler(Looper.getMainLooper());
        }
        return mHandlers;
    }

    /**
     * JS looks up the native component by this name.
     */
    @Override
    public String getName() {
        return "MyReactWebView";
    }

}
