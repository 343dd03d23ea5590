/*
 * Static helpers for start-up set-up, relative time and count labels, null-aware emptiness checks,
 * clipboard and browser hand-off, sharing, logout cleanup, device id lookup, URL completion and
 * full-width text conversion. The class keeps no fields. Persisted values live in the "yq_sp_info"
 * preferences, which hold the user id cleared on logout and the fallback uuid. Share methods
 * report early failures straight to the caller's listener. Logout runs a fixed sequence of cleanup
 * steps before it opens the login page.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.component.AppSpecifyImpl;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.http.Http;
import com.evtanix.yuqing.http.HttpExecutor;
import com.evtanix.yuqing.http.impl.HttpImpl;
import com.evtanix.yuqing.myhttp.Server;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.router.component.AppSpecify;
import com.evtanix.yuqing.share.OnShareFinishedListener;
import com.evtanix.yuqing.share.ShareResult;
import com.evtanix.yuqing.share.YQShareManager;
import com.evtanix.yuqing.user.LoginUserManager;
import com.evtanix.yuqing.common2.AppUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.net.URLDecoder;
import java.util.Collection;

public class YqCommonUtils {
    public static boolean initLogSetting() {
        return false;
    }

    /**
     * The HTTP executor is initialised first, then the Http and AppSpecify interfaces are
     * registered with their implementations in Logger.
     */
    public static void initComponents() {
        // Images load through widget.image.ImageLoader (Glide), which needs no set-up here.
        initHttp();
        Logger.getInstance().register(Http.class, HttpImpl.class);
        Logger.getInstance().register(AppSpecify.class, AppSpecifyImpl.class);
    }

    private static void initHttp() {
        HttpExecutor.initialize(null);
    }

    /**
     * Turns a count of seconds, given as a decimal string, into a coarse label; a non-numeric
     * string throws NumberFormatException. Zero or negative input leaves every unit at 0 and gives
     * "刚刚". Only the largest non-zero unit is shown, and 15 days or more is capped. Example:
     * "3700" gives day 0 and hour 1, so the result is "1小时前"; "1296000" is exactly 15 days and
     * gives "15天内".
     */
    public static String parseLeftTime(String releaseTime) {
        long time = Long.parseLong(releaseTime);
        long day = 0;
        long hour = 0;
        long min = 0;

        String str = "刚刚";

        if (time > 0) {
            day = time / (24 * 60 * 60);
            time = time - (day * (24 * 60 * 60));
            hour = time / (60 * 60);
            time = time - (hour * (60 * 60));
            min = time / 60;
        }

        if (day >= 15) {
            str = 15 + "天内";
        } else if (day > 0) {
            str = day + "天前";
        } else if (hour > 0) {
            str = hour + "小时前";
        } else if (min > 0) {
            str = min + "分钟前";
        }

        return str;
    }

    public static boolean isEmpty(String value) {
        // The literal text "null" also counts as empty, so a value serialised from a null still
        // fails the check.
        return (value == null || value.isEmpty() || value.equals("null"));
    }

    public static boolean isEmpty(Collection<?> c) {
        return (c == null || c.isEmpty());
    }

    public static void copyText(String text) {
        // The toast appears only when the clipboard service is available; otherwise the call does
        // nothing.
        ClipboardManager clipboard = (ClipboardManager) MainApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("Simple text", text);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showShort("复制成功");
        }
    }

    public static void openUrlByBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context, such as the application, start the browser. If no
        // app can handle the URI, the exception is printed and swallowed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareUrl(int shareType, String url, String title, String text, String imgUrl, OnShareFinishedListener l) {
        // When url is empty or isShareTypeInvalid returns false, the listener gets a ShareResult
        // with code 100 at once and nothing is shared. Otherwise the listener is registered with
        // YQShareManager before the share starts, so the result can reach it.
        if (TextUtils.isEmpty(url) || !YQShareManager.isShareTypeInvalid(shareType)) {
            l.onShareFinished(new ShareResult(100));
            return;
        }
        YQShareManager.setOnShareFinishedListener(l);
        YQShareManager.shareUrl(shareType, url, title, text, imgUrl);
    }

    public static void sharePic(Activity activity, int shareType, String imgPath, OnShareFinishedListener l) {
        if (TextUtils.isEmpty(imgPath) || !YQShareManager.isShareTypeInvalid(shareType)) {
            l.onShareFinished(new ShareResult(100));
            return;
        }
        YQShareManager.setOnShareFinishedListener(l);
        if (activity != null) {
            YQShareManager.sharePic(activity, shareType, "", imgPath, 1);
        }

    }

    public static void sharePicToQQFriend(Activity activity, String imageUrl, IUiListener listener) {
        // A missing activity is reported as a UiError with code 103 rather than as an exception,
        // and only when a listener was given.
        if (activity == null) {
            if (listener != null) {
                listener.onError(new UiError(103, "", ""));
            }
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", imageUrl);
        bundle.putInt("req_type", 5);
        bundle.putInt("cflag", 2);

        // shareToQQ is posted to the main looper, so it runs on the UI thread whichever thread
        // calls this method; the listener hears back after this method returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> MainApplication.getmTencent().shareToQQ(activity, bundle, listener));
    }

    public static void shareUrlToQQFriend(Activity activity, String targetUrl, String title, String summary, String iconUrl, IUiListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onError(new UiError(103, "", ""));
            }
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageUrl", iconUrl);
        bundle.putInt("cflag", 2);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> MainApplication.getmTencent().shareToQQ(activity, bundle, listener));
    }

    /**
     * Order: the stored user id, the performance monitor's user info, web cookies and storage,
     * then the login manager's session are cleared. After that, a MessageEvent with code 1 is
     * posted, and finally the login page opens on the resumed activity.
     */
    public static void notifyLogout() {
        Logcat.e("YqCommonUtils", "loginOut()");
        deleteUserId();
        PerformanceMonitor.getPMContext().initUserInfo();
        clearCookie();
        LoginUserManager.Instance().exit();
        EventBus.post(new MessageEvent(1));
        // 跳到RN登录页面
        Activities.startRnLoginPage(YQUtils.getResumedActivity());
    }

    private static void deleteUserId() {
        SpUtils.removeSPValue("yq_sp_info", "user_id");
    }

    private static void clearCookie() {
        // A null callback means completion is not reported. X5 cookies and storage are cleared
        // only when the X5 core is the active engine.
        CookieManager.getInstance().removeAllCookies(null);
        if (QbSdk.isX5Core()) {
            clearX5WebData();
        }
    }

    private static void clearX5WebData() {
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
        try {
            // A failure here is printed and ignored so that logout continues.
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first non-empty of AppUtils.getIid, the uuid saved in preferences, or a fresh
     * AppUtils.getUuid value. A fresh value is saved so later calls return the same id. If all
     * three are empty, the result is "".
     */
    public static String getUniquedId(Context context) {
        String id = AppUtils.getIid(context);
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else {
            String uuid = SpUtils.getStringSPValue("yq_sp_info", "uuid");
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            } else {
                uuid = AppUtils.getUuid();
                if (!TextUtils.isEmpty(uuid)) {
                    SpUtils.saveStringSPValue("yq_sp_info", "uuid", uuid);
                    return uuid;
                }
            }
        }
        return "";
    }

    /**
     * Example: 99 gives "99" and 100 gives "99+".
     */
    public static String countMax99(int count) {
        return count > 99 ? "99+" : count + "";
    }

    /**
     * Same as countMax99 with a cap of 999: 1000 gives "999+".
     */
    public static String countMax999(int count) {
        return count > 999 ? "999+" : count + "";
    }

    /**
     * Null or empty input is returned unchanged.
     */
    public static String appendYQUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // A URL without "://" is decoded before the check so encoded absolute URLs are
            // recognised; one that cannot be decoded is kept as given. A relative path gets the
            // base URL. Example: "%2Fa" becomes base + "/a".
            if (!url.contains("://")) {
                try {
                    url = URLDecoder.decode(url);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The prefix test accepts both http and https URLs; anything else gets the base URL in
            // front.
            if (!url.startsWith("http")) {
                url = Server.getBaseUrl() + url;
            }
        }
        return url;
    }

    /**
     * Converts full-width characters to half-width. The ideographic space (12288) becomes an ASCII
     * space, and code points 65281 through 65374 shift down by 65248 onto ASCII 33 through 126.
     * Example: 'Ａ' (65313) becomes 'A' (65). Null, empty or "null" input returns "".
     */
    public static String toDBC(String input) {
        if (isEmpty(input)) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Any other code, including the 100 from the early exits in shareUrl and sharePic, gets the
     * generic error text.
     */
    public static String getNativeResultMsg(int result) {
        switch (result) {
            case 101:
                return "未检测到微信客户端，请安装后重试";
            case 102:
                return "分享取消";
            case 104:
                return "分享成功";
            case 106:
                return "未检测到QQ客户端，请安装后重试";
            default:
                return "未知错误，请稍后再试";
        }
    }
}
