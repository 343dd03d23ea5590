/*
 * Tests VASdkView's JavaScript bridge with a host VAInterface that records each operation it gets
 * and answers with text built from the content type. setUp puts a VASdkView into a Robolectric
 * activity, registers the host with VoiceAssistantSDK and then calls init, after which the main
 * DWebView has loaded the host's URL. pageCalls stands in for the page: it calls the "_dsbridge"
 * interface with doAsyncMessage and callback stub cb, then steps the main looper, collecting each
 * newly evaluated script until one starting with window.cb answers. The tests compare those
 * scripts with the host's record to tell which messages the SDK handles itself and which reach the
 * host.
 */
package com.evtanix.android.voiceassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.evtanix.android.voiceassistant.bridge.dsbridge.DWebView;
import com.evtanix.android.voiceassistant.ui.VASdkView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantBridgeTest {
    /**
     * Operations passed to the host, in order. It stays empty while the SDK handles messages
     * itself.
     */
    private final List<String> hostMessages = new ArrayList<>();
    private VASdkView view;

    private final VAInterface host = new VAInterface() {
        public String getVoiceAssistantUrl() { return "http://assistant.test/va"; }
        public String getUserAgent() { return "yuqingapp"; }
        public JSONObject getRegisterInfo() {
            try {
                return new JSONObject().put("userid", "u1");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // optJSONObject("content") is null when content is missing. The malformed-message test
        // shows that such a message never gets here.
        public String onReceiveMessage(JSONObject data, WebView webView) {
            hostMessages.add(data.optString("operation"));
            return "handled " + data.optJSONObject("content").optString("type");
        }
        public int getStatusBarHeight() { return 0; }
        public void defaultBackPress() { }
        public boolean shouldOverrideUrlLoading(String url, WebView webView) { return false; }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VASdkView(activity);
        activity.setContentView(view);
        // The host is added before init. The main page's loaded URL is later checked against the
        // host's getVoiceAssistantUrl.
        VoiceAssistantSDK.addVAInterface(host);
        view.init();
    }

    /** What the page does: call the bridge, then collect the scripts the app runs in it until its callback is answered. */
    private List<String> pageCalls(DWebView webView, String message) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The argument wraps the message as data and names the callback stub cb, so the async
        // answer is looked for as a script beginning window.cb.
        call.invoke(bridge, "doAsyncMessage", "{\"data\":" + message + ",\"_dscbstub\":\"cb\"}");
        List<String> scripts = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 steps. The loop ends early once the last collected script starts with
        // window.cb. An idle looper sleeps 10 ms, since the answer may be posted later.
        for (int i = 0; i < 1000 && (scripts.isEmpty() || !scripts.get(scripts.size() - 1).startsWith("window.cb")); i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                // Scripts are compared by reference, so a task that evaluates the same text again
                // still counts, provided it is a different string object.
                String before = shadowOf(webView).getLastEvaluatedJavascript();
                looper.runOneTask();
                String after = shadowOf(webView).getLastEvaluatedJavascript();
                if (after != null && after != before) {
                    scripts.add(after);
                }
            }
        }
        return scripts;
    }

    @Test
    public void pageLoadsTheHostsUrlGetsItsRegisterInfoAndTheHostAnswersWhatTheSdkLeaves() throws Exception {
        DWebView page = view.getMainWebView();
        assertEquals("http://assistant.test/va", shadowOf(page).getLastLoadedUrl());

        List<String> scripts = pageCalls(page, "{\"operation\":\"pageLoaded\",\"content\":{}}");
        // pageLoaded gives exactly two scripts: a call into window._handleMessageFromNative
        // carrying initComeFrom, the register info's u1 and a version string, followed by the
        // window.cb answer.
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("window._handleMessageFromNative("));
        assertTrue(scripts.get(0), scripts.get(0).contains("initComeFrom"));
        assertTrue(scripts.get(0), scripts.get(0).contains("u1"));
        assertTrue(scripts.get(0), scripts.get(0).contains("1.0.8"));

        scripts = pageCalls(page, "{\"operation\":\"voice\",\"content\":{\"type\":\"speak\"}}");
        // The voice operation reaches the host, and the host's reply "handled speak" comes back
        // inside the first script evaluated in the page.
        assertEquals(List.of("voice"), hostMessages);
        assertTrue(scripts.get(0), scripts.get(0).contains("handled speak"));
    }

    @Test
    public void nativeStorageKeepsWhatThePageSavesAndMalformedMessagesAreRefused() throws Exception {
        DWebView page = view.getMainWebView();
        // A save and then a read of the same key returns the stored non-ASCII value as data,
        // unescaped in the reply.
        pageCalls(page, "{\"operation\":\"nativeStorage\",\"content\":{\"type\":\"save\",\"key\":\"robot\",\"value\":\"小快\"}}");
        List<String> scripts = pageCalls(page, "{\"operation\":\"nativeStorage\",\"content\":{\"type\":\"read\",\"key\":\"robot\"}}");
        assertTrue(scripts.get(0), scripts.get(0).contains("\"data\":\"小快\""));

        // nativeStorage without a content object gets the format-error message and is not
        // forwarded to the host.
        scripts = pageCalls(page, "{\"operation\":\"nativeStorage\"}");
        assertTrue(scripts.get(0), scripts.get(0).contains("message is not json or json data format error"));
        assertTrue(hostMessages.isEmpty());
    }

    @Test
    public void aSubPageOpensOnTopTakesItsEventsAndThePagesBackClosesIt() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Opening a sub page does not happen at once, so the main looper is advanced 400 ms before
        // the top child is read.
        view.switchPage(VoiceAssistantSDK.SWITCH_TO_SUB_PAGE, "http://assistant.test/detail", null, false);
        looper.idleFor(java.time.Duration.ofMillis(400));
        DWebView sub = (DWebView) view.getChildAt(view.getChildCount() - 1);
        assertEquals("http://assistant.test/detail", shadowOf(sub).getLastLoadedUrl());
        // The view holds a single child, which is now the sub page, so the main page is no longer
        // among its children.
        assertEquals(1, view.getChildCount());

        // EVENT_TO_SUB_PAGE reaches only the sub page: an appCallWebview script runs there, while
        // the main page has evaluated nothing.
        view.sendEventToWebView(new JSONObject().put("operation", "recognizeResult"), VoiceAssistantSDK.EVENT_TO_SUB_PAGE);
        assertTrue(shadowOf(sub).getLastEvaluatedJavascript().contains("appCallWebview"));
        assertEquals(null, shadowOf(view.getMainWebView()).getLastEvaluatedJavascript());

        // The SDK handles subWebViewBack itself. After 400 ms the main page is the top child
        // again, the sub page has been destroyed, and the host received nothing.
        pageCalls(sub, "{\"operation\":\"jump\",\"content\":{\"type\":\"subWebViewBack\"}}");
        looper.idleFor(java.time.Duration.ofMillis(400));
        assertEquals(view.getMainWebView(), view.getChildAt(view.getChildCount() - 1));
        assertTrue(shadowOf(sub).wasDestroyCalled());
        assertTrue(hostMessages.isEmpty());
    }

    @Test
    public void aSubPageAskingForAShortHexStatusBarColourStillOpens() throws Exception {
        // A three-digit hex colour with the final flag set must not stop the sub page: it loads
        // and becomes the only child, the same as in the test without a colour.
        view.switchPage(VoiceAssistantSDK.SWITCH_TO_SUB_PAGE, "http://assistant.test/detail", "#fff", true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        DWebView sub = (DWebView) view.getChildAt(view.getChildCount() - 1);
        assertEquals("http://assistant.test/detail", shadowOf(sub).getLastLoadedUrl());
        assertEquals(1, view.getChildCount());
    }
}
