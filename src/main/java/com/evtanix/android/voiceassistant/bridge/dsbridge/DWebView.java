/*
 * The constructor enables JavaScript and DOM storage and installs the bridge object. It also
 * installs a WebViewClient that forwards navigation and page events to the VAInterface and
 * replaces failed main-frame loads with a generated page. Page calls land in invoke(), which finds
 * the registered object by namespace, reflects the method and passes a CompletionHandler whose
 * results flow through answer() and runScript(). Before initVAInterface runs, page events are
 * dropped and every URL loads here. day and errorCanBack only shape the next error page.
 */
package com.evtanix.android.voiceassistant.bridge.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.voiceassistant.VAInterface;
import com.evtanix.android.voiceassistant.util.CommonUtils;
import com.evtanix.android.voiceassistant.util.GlobalHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The assistant's web view with its JS bridge. A page calls native code through the object
 * "_dsbridge": call(method, args), where method is "name" or "namespace.name" and args is the JSON
 * {"data": argument, "_dscbstub": name of the page's callback}; the native method takes
 * (Object argument, CompletionHandler) and is annotated @JavascriptInterface. Its answers and
 * native calls into the page (callHandler) run as JavaScript on the main thread:
 * window[callback]({"code":0,"data":value}) and window._handleMessageFromNative({"method", "data"}).
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class DWebView extends WebView {
    // Maps namespace to object; adding again under the same namespace replaces the earlier object.
    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private VAInterface vaInterface;
    private Bundle subViewBundle;
    private boolean errorCanBack = true;
    private boolean day = true;

    public DWebView(Context context, int containerType) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String method, String args) {
                // invoke runs on WebView's thread for JavaScript interface calls, not on the main
                // thread. The page always gets an empty string back at once, and values arrive
                // only through its callback.
                return invoke(method, args);
            }
        }, "_dsbridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no VAInterface, false lets this view load every URL itself.
                return vaInterface != null && vaInterface.shouldOverrideUrlLoading(url, view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (vaInterface != null) {
                    vaInterface.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (vaInterface != null) {
                    vaInterface.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures replace the page; a failed subresource leaves the page
                // as it is.
                if (request.isForMainFrame()) {
                    jumpErrorUrlPage(error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }
        });
    }

    /** Registers the object whose @JavascriptInterface methods the page may call; null is the default namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        // null and "" share the default slot.
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page's handler with the arguments. */
    public void callHandler(String method, Object[] args) {
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            // data is the argument array as a JSON string, which the page must parse. For example,
            // args {1,"a"} give data "[1,\"a\"]", and null args give "[]". A JSONException drops
            // the call silently.
            message.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            return;
        }
        runScript("window._handleMessageFromNative(" + message + ")");
    }

    /** The host's user agent and page callbacks. */
    public void initVAInterface(VAInterface vaInterface) {
        this.vaInterface = vaInterface;
        // Each call appends the host's agent to the current string, so calling it twice appends it
        // twice.
        String ua = getSettings().getUserAgentString() + " " + vaInterface.getUserAgent();
        getSettings().setUserAgentString(ua);
        CommonUtils.setCurrentUserAgent(ua);
    }

    public void setSubViewBundle(Bundle bundle) {
        this.subViewBundle = bundle;
    }

    public void setErrorCanBack(boolean errorCanBack) {
        this.errorCanBack = errorCanBack;
    }

    public void setDay(boolean day) {
        this.day = day;
    }

    /** Shows the error page in the day or night colours, with a way back when allowed. */
    public void jumpErrorUrlPage(int errorCode, String description) {
        String background = day ? "#ffffff" : "#1c1c1e";
        String text = day ? "#333333" : "#e5e5e5";
        String back = errorCanBack ? "<p><a href=\"javascript:history.back()\">返回</a></p>" : "";
        // The page has a null base URL. The error code and description are written straight into
        // the markup.
        loadDataWithBaseURL(null, "<html><body style=\"background:" + background + ";color:" + text
                + "\"><p>页面加载失败 (" + errorCode + ") " + description + "</p>" + back
                + "</body></html>", "text/html", "utf-8", null);
    }

    private void runScript(String script) {
        // WebView methods must run on the main thread, while answers can come from the bridge
        // thread or from any thread the native method completes on. The script's result is
        // ignored.
        GlobalHandler.runUI(() -> evaluateJavascript(script, null));
    }

    private String invoke(String method, String args) {
        String namespace = "";
        // lastIndexOf splits at the final dot, so "a.b.c" looks up namespace "a.b" and method "c",
        // while "c" alone uses the default namespace "".
        int dot = method.lastIndexOf('.');
        if (dot >= 0) {
            namespace = method.substring(0, dot);
            method = method.substring(dot + 1);
        }
        Object target = javascriptObjects.get(namespace);
        JSONObject json;
        try {
            // Malformed args end the call, so the page's callback never fires.
            json = new JSONObject(args);
        } catch (JSONException e) {
            return "";
        }
        Object data = json.opt("data");
        // optString gives "" when _dscbstub is absent; answer() then does nothing, so the call
        // gets no reply.
        String callback = json.optString("_dscbstub");
        if (target == null) {
            return "";
        }
        try {
            // Only a public method with exactly this name and exactly the parameter types (Object,
            // CompletionHandler) matches. Anything else throws and ends silently.
            Method m = target.getClass().getMethod(method, Object.class, CompletionHandler.class);
            // This check stops the page from calling public methods of the object that are not
            // marked for JavaScript.
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                return "";
            }
            // The method may complete later and from any thread; each handler call becomes one
            // script.
            m.invoke(target, data, new CompletionHandler<Object>() {
                @Override
                public void complete(Object value) {
                    // Both complete() forms are final answers and delete the callback, so a later
                    // answer on it finds nothing to call.
                    answer(callback, value, true);
                }

                @Override
                public void complete() {
                    answer(callback, null, true);
                }

                @Override
                public void setProgressData(Object value) {
                    // Progress answers keep the callback so more answers can follow.
                    answer(callback, value, false);
                }
            });
        } catch (ReflectiveOperationException e) {
            // This also catches InvocationTargetException, so an exception thrown by the method
            // itself leaves the page unanswered.
            return "";
        }
        return "";
    }

    private void answer(String callback, Object value, boolean last) {
        // Without a callback name, no script is run.
        if (callback.isEmpty()) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            // JSONObject.put with null removes the key, so JSONObject.NULL keeps "data" present as
            // JSON null.
            result.put("data", value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            return;
        }
        // For callback "cb1", value 5 and last true, this runs
        // window.cb1&&window.cb1({"code":0,"data":5});delete window.cb1, and the && guard skips
        // the call once the callback is gone.
        runScript("window." + callback + "&&window." + callback + "(" + result + ")"
                + (last ? ";delete window." + callback : ""));
    }
}
