/*
 * Builds MyWebViewManager's WebView on a themed context and inspects it through Robolectric's
 * WebView shadow. It checks the loaded URL, the user agent, the WebViewClient's URL and request
 * filters, and the WebChromeClient's geolocation answers. request builds a bare GET
 * WebResourceRequest so that shouldInterceptRequest can be called directly. versionName reads the
 * package version for the user agent check.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewManagerTest {

    @Test
    public void jsWebViewLoadsItsSourceAndKeepsOtherAppsLinksOut() throws Exception {
        ReactApplicationContext context = RnTestSupport.reactContext();
        ThemedReactContext themed = RnTestSupport.themed(context);
        MyWebViewManager manager = new MyWebViewManager(context);
        WebView view = manager.createView(themed);

        // source is a map with a uri key, in the shape the JS side passes.
        manager.updateProperties(view, Arguments.makeNativeMap(Map.of("source", Map.of("uri", "https://example.org/page"))));
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertEquals("https://example.org/page", shadowOf(view).getLastLoadedUrl());
        // The user agent ends with a space, yuqingapp/ and the package's versionName.
        assertTrue(view.getSettings().getUserAgentString().endsWith(" yuqingapp/" + versionName(context)));
        // An https link stays in the view (false); a link with a non-web scheme is taken out of it
        // (true).
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.org/next"));
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://dl/business"));
        // A web resource gets null, so the WebView loads it itself; the non-web scheme gets a
        // response with an empty body (available() is 0).
        assertNull(client.shouldInterceptRequest(view, request("https://example.org/a.js")));
        assertEquals(0, client.shouldInterceptRequest(view, request("weixin://dl/a.js")).getData().available());
    }

    private static String versionName(ReactApplicationContext context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A missing package makes the test fail instead of passing on a checked exception.
            throw new AssertionError(e);
        }
    }

    private static WebResourceRequest request(String url) {
        // Only getUrl carries data; the other methods describe a plain subresource GET with no
        // headers.
        return new WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void clearingTheSourceKeepsThePageShown() throws Exception {
        ReactApplicationContext context = RnTestSupport.reactContext();
        MyWebViewManager manager = new MyWebViewManager(context);
        WebView view = manager.createView(RnTestSupport.themed(context));
        Map<String, Object> props = new HashMap<>();
        props.put("source", Map.of("uri", "https://example.org/page"));
        manager.updateProperties(view, Arguments.makeNativeMap(props));

        // The same props are sent again with source set to null.
        props.put("source", null);
        manager.updateProperties(view, Arguments.makeNativeMap(props));

        // The last loaded URL is still the first page, so a null source loads nothing.
        assertEquals("https://example.org/page", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheLocation() throws Exception {
        ReactApplicationContext context = RnTestSupport.reactContext();
        WebView view = new MyWebViewManager(context).createView(RnTestSupport.themed(context));
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // Each answer is logged as origin, allow and retain, separated by spaces.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);

        chrome.onGeolocationPermissionsShowPrompt("https://app.portal.example", callback);
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);

        // The first origin is allowed and the second refused, and neither answer is retained.
        assertEquals(List.of("https://app.portal.example true false", "https://example.org false false"), answers);
    }
}
