/*
 * Bridges OkHttp's cookie handling to CookieHelper. Before each request, the cookie string stored
 * for the request host is parsed into name/value pairs and rebuilt as cookies scoped to that host.
 * After each response, the received cookies are flattened to "name=value" strings and handed to
 * CookieHelper for syncing. Pairs with a blank name or value are dropped in both directions.
 */
package com.evtanix.yuqing.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class AppCookieJar implements CookieJar {

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        Intrinsics.checkNotNullParameter(url, "url");

        List<Cookie> list = new ArrayList<>();

        // Each parsed pair becomes a cookie whose domain is the request host, so only the name,
        // the value and the host come from the stored string.
        for (Map.Entry<String, String> entry : CookieHelper.parseCookies(CookieHelper.instance.getCookie2(url.host())).entrySet()) {

            if (!StringsKt.isBlank(entry.getKey()) && entry.getValue() != null && !StringsKt.isBlank(entry.getValue())) {

                list.add(new Cookie.Builder()
                        .domain(url.host())
                        .name(entry.getKey())
                        .value(entry.getValue() == null ? "" : entry.getValue())
                        .build());
            }
        }

        return list;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(cookies, "cookies");

        List<String> cookieStrings = new ArrayList<>();

        // Only the name and value of each received cookie are passed on; its domain, path and
        // expiry are not, and the response url is used only in the null check.
        for (Cookie cookie : cookies) {
            if (!StringsKt.isBlank(cookie.name())) {
                if (!StringsKt.isBlank(cookie.value())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(cookie.name());
                    sb.append('=');
                    sb.append(cookie.value());

                    cookieStrings.add(sb.toString());
                }
            }
        }

        CookieHelper.instance.syncCookiesToDomains(cookieStrings);

    }
}
