/*
 * String helpers for URLs. host extracts the host name, and isUrl checks for an http prefix.
 * regularUrl reduces a URL to its protocol, host and a path with digit runs masked, and returns
 * the input unchanged when parsing fails.
 */
package com.evtanix.android.monitor.utils.kottlinex;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.PatternSyntaxException;

import kotlin.text.Regex;

public final class UrlExKt {
    private static final String TAG = "Monitor.StringEx";
    private static final String UNKNOWN_HOST = "UnKnownHost";
    private static final String ABOUT = "about";

    public static final String host(String urlString) {
        try {
            URL url = new URL(urlString);
            return url.getHost();
        } catch (MalformedURLException e) {
            // Unparseable input yields the fixed UNKNOWN_HOST marker instead of throwing.
            return UNKNOWN_HOST;
        }
    }

    public static final boolean isUrl(String urlString) {
        if (urlString == null) {
            return false;
        }
        String lowerCase = urlString.toLowerCase();
        return lowerCase.startsWith("http");
    }

    public static final String regularUrl(String urlString) {
        try {
            // URLs starting with about are returned as-is, before any URL parsing.
            if (urlString.startsWith(ABOUT)) {
                return urlString;
            }
            URL url = new URL(urlString);
            // 将路径中的数字替换为 *
            Regex regex = new Regex("[0-9]+");
            String path = url.getPath();
            return url.getProtocol() + "://" + url.getHost() + (path != null ? regex.replace(path, "*") : null);
        } catch (MalformedURLException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
            return urlString;
        } catch (PatternSyntaxException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
            return urlString;
        }
    }

    /**
     * Uses preferredUrl when it is a non-empty http(s) URL; otherwise returns value, or an empty
     * string when value is null.
     */
    public static final String replaceIfNull(String value, String preferredUrl) {
        if (preferredUrl != null && preferredUrl.length() != 0 && isUrl(preferredUrl)) {
            return preferredUrl;
        }
        return value == null ? "" : value;
    }
}
