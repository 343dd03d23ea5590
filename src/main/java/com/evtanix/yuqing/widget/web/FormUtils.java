/*
 * Decides whether a URL's host belongs to the first domain returned by
 * ServerEnv.getDomainSuffixes(). The URL is parsed with java.net.URI, and the domain
 * is trimmed, lowercased and stripped of one leading dot. The host must then equal that domain or
 * end with a dot followed by it. Every failure path returns false: an empty list, null input, a
 * parse error, no host, or an empty domain.
 */
package com.evtanix.yuqing.widget.web;

import com.evtanix.yuqing.api.ServerEnv;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Locale;

public final class FormUtils {

    public static final FormUtils INSTANCE = new FormUtils();

    private FormUtils() {
    }

    public final boolean isHXUrl(String url) {
        Iterable domains = ServerEnv.getDomainSuffixes();
        Iterator iterator = domains.iterator();
        if (!iterator.hasNext()) {
            return false;
        }
        // Only the first sync-cookie domain is compared against the url
        String domain = (String) iterator.next();
        if (url == null || domain == null) {
            return false;
        }
        String host;
        try {
            host = new URI(url.trim()).getHost();
        } catch (URISyntaxException e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        String normalizedDomain = domain.trim().toLowerCase(Locale.ROOT);
        if (normalizedDomain.startsWith(".")) {
            normalizedDomain = normalizedDomain.substring(1);
        }
        if (normalizedDomain.isEmpty()) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // The dot in the suffix stops a host such as "xexample.com" from matching the domain
        // "example.com", while "a.example.com" still matches.
        return host.equals(normalizedDomain) || host.endsWith("." + normalizedDomain);
    }
}
