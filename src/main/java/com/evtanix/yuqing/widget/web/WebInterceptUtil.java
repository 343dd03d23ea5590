package com.evtanix.yuqing.widget.web;

import android.net.Uri;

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
}
