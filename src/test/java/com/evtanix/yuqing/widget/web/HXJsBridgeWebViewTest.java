/*
 * Drives HXJsBridgeWebView's native side directly under Robolectric: each test hands
 * handleMessageArray the JSON text a page would send, then reads back the script the view
 * evaluated to answer. lastAnswer pulls the quoted argument out of that script and unescapes it
 * into a JSONObject, so a test can match responseId to its callbackId and check the code in
 * responseData. One test drives the shadow's WebChromeClient and WebViewClient to show that a
 * message queued before the page finishes is held until onPageFinished.
 */
package com.evtanix.yuqing.widget.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A page's bridge call reaches its native method and the answer goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class HXJsBridgeWebViewTest {
    /**
     * Built again before each test by setUp, so no queued message or last evaluated script carries
     * over between tests.
     */
    private HXJsBridgeWebView webView;

    @Before
    public void setUp() {
        webView = new HXJsBridgeWebView(RuntimeEnvironment.getApplication());
    }

    /** The answer the page receives through _handleMessageFromObjC, decoded. */
    private JSONObject lastAnswer() throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:window.WebViewJavascriptBridge._handleMessageFromObjC('"));
        // Keeps the text between the first "('" and the last "')", which is the single string
        // argument passed to the page.
        String body = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"));
        // The argument is escaped for a single-quoted script string, so \" and \' are turned back
        // before parsing; other escapes are left as they are.
        return new JSONObject(body.replace("\\\"", "\"").replace("\\'", "'"));
    }

    @Test
    public void copyTextCopiesAndAnswersSuccess() throws Exception {
        // The answer's responseId echoes the message's callbackId, and code "1" marks success.
        webView.handleMessageArray("[{\"handlerName\":\"copyText\",\"data\":{\"content\":\"abc\"},\"callbackId\":\"cb_1\"}]");

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        JSONObject answer = lastAnswer();
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals("1", answer.getJSONObject("responseData").getString("code"));
    }

    @Test
    public void unknownMethodAndSupportMethod() throws Exception {
        webView.handleMessageArray("[{\"handlerName\":\"noSuchMethod\",\"callbackId\":\"cb_2\"}]");
        // An unknown handlerName is still answered, with code "-1", rather than dropped.
        assertEquals("-1", lastAnswer().getJSONObject("responseData").getString("code"));

        webView.handleMessageArray("[{\"handlerName\":\"supportMethod\",\"callbackId\":\"cb_3\"}]");
        String methods = lastAnswer().getJSONObject("responseData").getJSONArray("supportedMethods").toString();
        assertTrue(methods, methods.contains("getAppInfo") && methods.contains("uploadFile"));
    }

    @Test
    public void messageSentBeforeLoadReachesPageAfterBridgeScript() throws Exception {
        webView.callHandler("getData", null, null);
        ShadowWebView shadow = shadowOf(webView);

        // Progress 90 is not enough for the queued message to go out, so no answer script may have
        // been evaluated yet.
        shadow.getWebChromeClient().onProgressChanged(webView, 90);
        String script = shadow.getLastEvaluatedJavascript();
        assertFalse(script, script != null && script.contains("_handleMessageFromObjC"));

        // Finishing the page sends the message queued by callHandler, which reaches the page with
        // handlerName getData.
        shadow.getWebViewClient().onPageFinished(webView, "http://127.0.0.1/page.html");
        assertEquals("getData", lastAnswer().getString("handlerName"));
    }

    @Test
    public void bridgeTextThatIsNotAnArrayOfObjectsDoesNotCrash() throws Exception {
        // A bare object instead of an array, and an array whose first element is a string, must
        // both be skipped without throwing; the object after the string is still handled.
        webView.handleMessageArray("{\"handlerName\":\"copyText\",\"data\":{\"content\":\"abc\"}}");
        webView.handleMessageArray("[\"copyText\",{\"handlerName\":\"noSuchMethod\",\"callbackId\":\"cb_4\"}]");

        assertEquals("cb_4", lastAnswer().getString("responseId"));
    }
}
