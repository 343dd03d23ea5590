package com.evtanix.yuqing.widget.web;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;

/**
 * Decides which URLs a web page may not load inside the app's WebView.
 */
public final class WebInterceptUtil {

    private WebInterceptUtil() {
    }

    /**
     * True when the WebView must not load the URL itself: any scheme other than the web's own
     * (http, https, file, about, data, javascript), such as another app's deep link.
     */
    public static boolean webInterceptUrlLoading(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        switch (scheme.toLowerCase()) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
                return false;
            default:
                return true;
        }
    }

    /**
     * A resource request whose URL the page may not load (see webInterceptUrlLoading) gets an
     * empty response, so the WebView fetches nothing; null lets the WebView load it as usual.
     */
    public static WebResourceResponse webInterceptRequest(WebView view, WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !webInterceptUrlLoading(request.getUrl().toString())) {
            return null;
        }
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
