/*
 * Turns an incoming deep-link Intent into in-app navigation. isValidDeepLink checks the link's
 * host against a fixed allow list. handleIntent then resolves the link's HTTP redirects on an IO
 * thread. Back on the main thread, openSchemeUrl takes the schemeUrl query parameter from the
 * final URL and passes it to analytics and the navigator. The allow list is filled once in the
 * static initializer and is only read after that, and any error in the chain ends in onError.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.push.manager.PushUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DeepLinkHandler {
    public static final DeepLinkHandler INSTANCE = new DeepLinkHandler();

    // 域名验证
    private static List<String> allowedHosts;

    public static void handleIntent(Context context, Intent intent) {
        if (isValidDeepLink(intent)) {
            PushUtils.reportOpenSource("");
            // 获取DeepLink 处理业务数据
            Uri uri = null != intent ? intent.getData() : null;
            if (null != uri) {
                // The blocking network call in resolveRedirect runs on the IO scheduler, and the
                // result comes back on the main thread because openSchemeUrl starts UI navigation.
                Observable.just(uri)
                        .map(resolveUri -> resolveRedirect(resolveUri))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(schemeUrl -> openSchemeUrl(context, schemeUrl), DeepLinkHandler::onError);
            }
        }
    }

    /**
     * Requests the link with redirects followed and returns the URL of the final request when the
     * last response is 200. Otherwise it returns an empty string, which openSchemeUrl ignores. It
     * builds a new client on every call and executes synchronously, so it must stay off the main
     * thread.
     */
    private static String resolveRedirect(Uri uri) throws IOException {
        // 请求参数
        final OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .followRedirects(true)
                .build();
        final Request request = new Request.Builder()
                .url(String.valueOf(uri))
                .addHeader("User-Agent",
                        "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 " +
                                "(KHTML, like Gecko) Chrome/80.0.3987.122 Safari/537.36")
                .build();

        Response response = httpClient.newCall(request).execute();
        int code = response.code();
        String requestUrl = "";
        if (code == HttpURLConnection.HTTP_OK) {
            // response.request() is the request made after redirects, so this is the landing URL
            // rather than the one passed in.
            HttpUrl httpUrl = response.request().url();
            requestUrl = httpUrl.toString();
        }
        return requestUrl;
    }

    private static void openSchemeUrl(Context context, String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return;
        }
        // Only the schemeUrl query parameter of the landing URL is used; without it nothing is
        // tracked or opened.
        String schemeParam = CommonUtils2.getQueryParam(schemeUrl, "schemeUrl");
        if (!TextUtils.isEmpty(schemeParam)) {
            EventTracker.trackDeepLink(schemeParam);
            AppNavigator.openScheme(context, schemeParam);
        }
    }

    private static void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static boolean isValidDeepLink(Intent intent) {
        if (null != intent && null != intent.getData()) {
            Uri uri = intent.getData();
            if (uri != null && allowedHosts.contains(uri.getHost())) {
                String path = uri.getPath();
                return (path != null) && path.startsWith("");
            }
        }
        return false;
    }

    private DeepLinkHandler() {
    }

    static {
        allowedHosts = new ArrayList<>();
        allowedHosts.add("");
        allowedHosts.add("m.hexin.cn");
    }
}
