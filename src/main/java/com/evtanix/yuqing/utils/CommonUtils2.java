/*
 * Static helpers for the app: they build links to the H5 web app, normalise and decode URLs, turn
 * elapsed seconds or epoch seconds into relative-time text, test strings, collections and maps for
 * emptiness, and wrap the clipboard, system share sheets, file URIs and social sharing. Every H5
 * link goes through buildAppUrl, which adds the API host and the web-app hash route, then
 * appendQueryParams. State is kept outside the class: SpUtils preferences hold the device uuid and
 * the launch counter, and YQShareManager holds one finished-listener. Each share helper sets that
 * listener before it starts a share, so the newest call receives the result.
 */
package com.evtanix.yuqing.utils;

import com.evtanix.yuqing.share.OnShareFinishedListener;
import com.evtanix.yuqing.share.YQShareManager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.common.FileUriUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.http.HttpClient;
import com.evtanix.yuqing.http.HttpService;
import com.evtanix.yuqing.http.impl.HttpServiceImpl;
import com.evtanix.yuqing.requesthandler.HeaderErrorHandler;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.service.header.HeaderProvider;
import com.evtanix.yuqing.share.ShareEventListener;
import com.evtanix.yuqing.share.ShareResult;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.utils.file.UriFileUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils2 {
    /**
     * Base64 of the default-charset bytes of getDeviceUuid, with NO_WRAP so no line breaks are
     * added; any exception gives "".
     */
    public static String getEncodedUuid(Context context){
        try {
            return Base64.encodeToString(getDeviceUuid(context).getBytes(),Base64.NO_WRAP);
        }catch (Exception e){
            return "";
        }
    }

    public static String getFinancialAnalysisUrl(String orgId){
        HashMap<String,String> params = new HashMap<>();
        params.put("org_id",orgId);
        return buildAppUrl("financialAnalysis/report",params);
    }

    /**
     * recentMonitor is used as it is when present; only lastMonitor is formatted. Both empty, or
     * both "null", gives the fixed "just now" text.
     */
    public static String formatLastMonitorText(String recentMonitor, String lastMonitor) {
        if (!isEmpty(recentMonitor)) {
            return recentMonitor;
        }
        if (!isEmpty(lastMonitor)){
            // lastMonitor must be a whole number of seconds, because formatSecondsAgo parses it
            // with Long.parseLong, which throws on other text.
            return formatSecondsAgo(lastMonitor);
        }else {
            return "刚刚";
        }
    }

    /**
     * activeKey is sent as its decimal text, for example 2 becomes active=2.
     */
    public static String getSearchResultUrl(String keyword,int activeKey){
        HashMap<String,String> params = new HashMap<>();
        params.put("keyword",keyword);
        params.put("active",String.valueOf(activeKey));
        return buildAppUrl("search/group/result",params);
    }

    // H5 detail pages that group search rows open: a group, an investment organisation, a brand.
    public static String getH5GroupInfoUrl(String companyId, String groupName){
        HashMap<String,String> params = new HashMap<>();
        params.put("id",companyId);
        params.put("name",groupName);
        return buildAppUrl("companyDetail/groupInfo",params);
    }

    public static String getH5OrgInfoDefaultUrl(String companyId, String orgName){
        HashMap<String,String> params = new HashMap<>();
        params.put("id",companyId);
        params.put("name",orgName);
        return buildAppUrl("companyDetail/investOrgInfo",params);
    }

    public static String getH5BrandInfoUrl(String companyId, String productName){
        HashMap<String,String> params = new HashMap<>();
        params.put("id",companyId);
        params.put("name",productName);
        return buildAppUrl("companyDetail/brandInfo",params);
    }

    /**
     * Reads the counter that incrementAppLaunchTime raises.
     */
    public static long getAppLaunchTime(){
        return SpUtils.getLong("yq_sp_info","app_launch_time");
    }

    /**
     * Despite its name, the argument is an epoch time in seconds; it is compared with the current
     * time. Non-positive input gives "".
     */
    public static String formatDaysAgo(long days){
        long currentTime = System.currentTimeMillis() / 1000;
        String daysAgo = "";
        if(days > 0){
            long time = currentTime - days;
            // abs makes past and future times read the same. Example: days = now - 90000 gives
            // 90000 s, so dayNum=1 and monthNum=0, and the result is 1 plus the days-ago suffix.
            long second = Math.abs(time);
            long monthT = 30 * 24 * 60 * 60;
            long dayT = 24 * 60 * 60;
            long hourT = 60 * 60;
            long minT = 60;
            long dayNum =second / dayT;
            long hourNum = (second - dayNum * dayT) / hourT;
            long minseNum = (second - dayNum * dayT - hourNum * hourT) / minT;
            // A month is a flat 30 days, and it is checked before days, so 2592000 s or more
            // always shows months.
            long monthNum = second / monthT;
            if(monthNum > 0){
                daysAgo = monthNum + "月前";
            }else {
                if(dayNum>0){
                    daysAgo = dayNum + "天前";
                }else if(hourNum>0){
                    daysAgo = hourNum + "小时前";
                }else if(minseNum>0){
                    daysAgo = minseNum + "分钟前";
                }else{
                    daysAgo = "刚刚";
                }
            }
        }
        return daysAgo;
    }

    /**
     * 解析kuaicha链接,内容格式为:kuaicha://function/type
     * scheme不是kuaicha时返回null
     */
    public static Uri parseKuaichaUri(String kuaichaUrl){
        if(TextUtils.isEmpty(kuaichaUrl)){
            return null;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(kuaichaUrl);
            if (!(uri != null) || !(uri.getScheme() != null)
                    || !uri.getScheme().equals("kuaicha")) {
                uri = null;
            }
        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }

    /**
     * After decoding, the part following the first '?' is split on '&' and '='. When a key
     * repeats, the last match wins. A pair without '=' is skipped. With no match or no '?', the
     * result is "".
     */
    public static String getQueryParam(String url, String key){
        String value = "";
        try {
            // Decoding runs before the split, so an encoded separator becomes real. Example:
            // "a?k=x%26y" decodes to "a?k=x&y"; "y" has no '=', so k gives "x". A null from
            // decodeUrlSafe leaves "".
            url = decodeUrlSafe(url);
            if(url != null && url.indexOf('?') != -1){
                url = url.substring(url.indexOf('?') + 1);
                String []params = url.split("&");
                for(int i = 0;i < params.length;i++){
                    if(params[i].indexOf("=") == -1){
                        continue;
                    }
                    String key_tmp = params[i].substring(0,params[i].indexOf("="));
                    String value_tmp = params[i].substring(params[i].indexOf("=") + 1);
                    if(key_tmp.equals(key) && (value_tmp != null || !"".equals(value_tmp.trim()))){
                        value = value_tmp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The empty map makes appendQueryParams return early, so the URL gets no '?'.
     */
    public static String getVipUrl(){
        HashMap<String,String> params = new HashMap<>();
        return buildAppUrl("activity/kuaicha-pc-vip",params);
    }

    /**
     * Fallback order: the device id, then a uuid saved earlier, then a newly generated one. The
     * generated uuid is saved, so later calls return the same value while the device id stays
     * empty.
     */
    public static String getDeviceUuid(Context context) {
        String uuid = ScreenUtils.getDeviceId(context);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = SpUtils.getString("yq_sp_info", "uuid");
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = ScreenUtils.generateUuid();
        if (!TextUtils.isEmpty(uuid)) {
            SpUtils.putString("yq_sp_info","uuid",uuid);
            return uuid;
        }
        return "";
    }

    /**
     * Host + "/yuqingwebapp/yuqingapp/#/" + page. The parameters follow the '#', so they sit in
     * the hash fragment that the web app's router reads, not in a server query string.
     */
    public static String buildAppUrl(String pageUrl,HashMap<String,String> params) {
        StringBuilder paramsStrBuilder = new StringBuilder("/yuqingwebapp/yuqingapp/#/").append(pageUrl);
        return appendQueryParams(ServerEnv.getApiHost() + paramsStrBuilder, params);
    }

    /**
     * A null context does nothing. The read-permission flag lets the chosen app open the content
     * URI from FileUriUtils; mimeType may be null.
     */
    public static void shareFile(@NonNull String filePath, Context context, @Nullable String mimeType) {
        if (context == null) {
            return;
        }
        File file = new File(filePath);
        Uri uri = FileUriUtils.getFileUri(context, file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setDataAndType(uri, mimeType);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Needs at least two characters besides the null and "null" checks, so "a" is false and "ab"
     * is true.
     */
    public static boolean isValidText(String text) {
        return text != null && !text.isEmpty() && !text.equals("null") && text.length() > 1;
    }

    /**
     * Sets the cookie jar and rebuilds the HTTP client first, then registers the implementations
     * that the service registry hands out for HttpService and HeaderProvider.
     */
    public static void initNetworkModules(){
        setupHttpClient();

        Logger.getServiceRegistry().register(HttpService.class, HttpServiceImpl.class);
        Logger.getServiceRegistry().register(HeaderProvider.class, HeaderErrorHandler.class);
    }

    private static void setupHttpClient(){
        // The jar is assigned before rebuildClient(null) runs.
        HttpClient.cookieJar = new AppCookieJar();
        HttpClient.rebuildClient(null);
    }

    public static boolean isEmpty(String input) {
        // The literal text "null" counts as empty, because servers may send it in place of a
        // missing value.
        return input == null || input.isEmpty() || input.equals("null");
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    // The names callers use for isEmpty / isEmptyCollection / isEmptyMap.
    public static boolean isEmptyString(String input) { return isEmpty(input); }
    public static boolean isEmptyText(String input) { return isEmpty(input); }
    public static boolean isTextEmpty(String input) { return isEmpty(input); }
    public static boolean isNullOrEmpty(String input) { return isEmpty(input); }
    public static boolean isEmptyValue(String input) { return isEmpty(input); }
    public static boolean isListEmpty(Collection<?> collection) { return isEmptyCollection(collection); }
    public static boolean isEmptyList(Collection<?> collection) { return isEmptyCollection(collection); }
    public static boolean isEmptySelection(Map map) { return isEmptyMap(map); }

    /** Empty, or only whitespace. */
    public static boolean isBlank(String input) {
        // isEmpty runs first, so input is never null when trim runs; "null" and "   " are both
        // blank.
        return isEmpty(input) || input.trim().isEmpty();
    }

    public static boolean isBlankString(String input) { return isBlank(input); }

    public static boolean isNotEmpty(String input) { return !isEmpty(input); }
    public static boolean isEmpty(Collection<?> collection) { return isEmptyCollection(collection); }
    public static boolean isEmptyStr(String input) { return isEmpty(input); }
    public static boolean isNotBlank(String input) { return !isBlank(input); }
    public static boolean hasText(String input) { return !isBlank(input); }
    public static boolean isMapEmpty(Map map) { return isEmptyMap(map); }

    /** An image address from the server, with a scheme when it has none. */
    public static String toImageUrl(String url) { return appendScheme(url); }
    public static String formatImageUrl(String url) { return appendScheme(url); }

    public static String urlEncode(String url) { return encodeUrl(url); }
    public static void copyText(String content) { copyToClipboard(content); }
    public static void copyLink(String content) { copyToClipboard(content); }

    /**
     * An optional sign, digits, then an optional fraction with at least one digit. "-3.14" and "7"
     * match; "1.", ".5" and "1e3" do not.
     */
    private static final Pattern NUMBER_PATTERN = Pattern
            .compile("^[-+]?[0-9]+(\\.[0-9]+)?$");
    public static boolean isNumeric(String text) {
        // A null text fails the second test, so it returns false and is never passed to the
        // matcher.
        if (!"".equals(text) && text != null) {
            Matcher matcher = NUMBER_PATTERN.matcher(text);
            return matcher.matches();
        }
        return false;
    }

    /**
     * Only a stored 1 counts as accepted; a missing key reads as 0.
     */
    public static boolean isPrivacyAccepted() {
        int status = SpUtils.getInt("yq_system_info","privacy_status", 0);

        return status == 1;
    }

    public static boolean isHasHttp(String url) {
        if (isEmpty(url)) return false;
        return url.contains("://");
    }

    public static boolean hasUrlScheme(String url) { return isHasHttp(url); }

    public static String normalizeHttpUrl(String url) { return appendScheme(url); }

    public static String resolveFullUrl(String url) { return decorateUrl(url); }

    public static long parseLong(String longStr) { return parseLongSafe(longStr); }

    public static String appendProtocol(String url) {
        if (isEmpty(url)) return "";
        if (url.startsWith("://")) {
            url = "http" + url;
        } else if (url.startsWith("//")) {
            url = "http:" + url;
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        return url;
    }

    /**
     * NEW_TASK lets a non-Activity context start the viewer. Errors, such as no app that can
     * handle the URI, are printed and dropped.
     */
    public static void openLink(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty input or "null" gives "", not null. The prefix rules match appendProtocol.
     */
    public static String appendScheme(String url) {
        if (isEmpty(url)) {
            return "";
        }
        if (url.startsWith("://")) {
            url = "http" + url;
        } else if (url.startsWith("//")) {
            url = "http:" + url;
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        return url;
    }

    /**
     * A substring test, so the host may appear anywhere in url, not only at its start.
     */
    public static boolean isAppUrl(String url){
        return url.contains(ServerEnv.getApiHost());
    }

    public static boolean isQqNotNeeded() {
        return false;
    }

    public static String decorateUrl(String relativeUrl) {
        if (!TextUtils.isEmpty(relativeUrl)) {
            try {
                // The one-argument decode uses the platform default charset. It throws on a stray
                // '%', and then the escaping decoder in decodeUrlSafe is tried.
                relativeUrl = URLDecoder.decode(relativeUrl);
            } catch (Exception e) {
                relativeUrl = decodeUrlSafe(relativeUrl);
            }

            // Only the prefixed scheme depends on ConfigManager: https in the test environment,
            // http otherwise.
            String scheme = ConfigManager.isTestEnvironment() ? "https" : "http";
            if (relativeUrl.startsWith("://")) {
                relativeUrl = scheme + relativeUrl;
            } else if (relativeUrl.startsWith("//")) {
                relativeUrl = scheme + ":" + relativeUrl;
            } else if (relativeUrl.startsWith("www")) {
                relativeUrl = scheme + "://" + relativeUrl;
            } else if(!relativeUrl.startsWith("http")){
                relativeUrl = ServerEnv.getApiHost() + relativeUrl;
            }
        }
        return relativeUrl;
    }


    /**
     * The input is elapsed seconds, not a point in time. Example: "3700" gives day 0, hour 1, so 1
     * plus the hours-ago suffix. Values of 15 days or more always give the fixed within-15-days
     * text, and values under 60 or at most 0 keep "just now".
     */
    public static String formatSecondsAgo(String timestamp) {
        long timestampLong = Long.parseLong(timestamp);
        String timeStr = "刚刚";
        if(timestampLong > 0){
            long dayNum = 24 * 60 * 60;
            long hourNum = 60 * 60;
            long minNum = 60;
            long dayNumStr = timestampLong / dayNum;
            long hourNumStr = (timestampLong - dayNumStr * dayNum) / hourNum;
            long minNumStr = (timestampLong - dayNumStr * dayNum - hourNumStr * hourNum) / minNum;
            if(dayNumStr >= 15){
                timeStr = 15 + "天内";
            }else if(dayNumStr > 0){
                timeStr = dayNumStr + "天前";
            }else if(hourNumStr > 0){
                timeStr = hourNumStr + "小时前";
            }else if(minNumStr > 0){
                timeStr = minNumStr + "分钟前";
            }
        }

        return timeStr;
    }

    /**
     * Empty url, "null" or empty params returns url unchanged. Keys and values go in without
     * encoding, in HashMap order, not the order they were put.
     */
    public static String appendQueryParams(String url,HashMap<String,String> params){
        if(isEmpty(url) || isEmptyMap(params)){
            return url;
        }
        // Picks the separator. "a" becomes "a?", "a?x=1" becomes "a?x=1&", and "a?" or "a?x=1&"
        // stay as they are.
        if(url.indexOf("?") == -1){
            url += "?";
        }else{
            if(!url.endsWith("&") && !url.endsWith("?")){
                url += "&";
            }
        }

        int size = params.size();
        int tmp = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value =entry.getValue();
            // The counter leaves the '&' off the last pair, so {k=v} added to "a?x=1" gives
            // "a?x=1&k=v".
            if(tmp == (size - 1)){
                url = url +key+"="+value;
            }else{
                url = url +key+"="+value+"&";
            }
            tmp ++;
        }

        return url;
    }

    public static long parseLongSafe(String longStr) {
        // Text that FileUtils.isLongNumber rejects gives 0, so a stored 0 and bad input cannot be
        // told apart.
        return FileUtils.isLongNumber(longStr) ? Long.parseLong(longStr) : 0;
    }

    /**
     * Returns true when the clipboard was cleared. A missing context or ClipboardManager, or any
     * exception, is logged and gives false.
     */
    public static boolean clearClipboard(){
        try {
            Context context = MainApplication.getAppContext();
            if (context == null) {
                Logger.getLogger().d("YqCommonUtils", "清空剪切板失败：application为空");
                return false;
            }
            
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                Logger.getLogger().d("YqCommonUtils", "清空剪切板失败：ClipboardManager为空");
                return false;
            }
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0+ 使用官方API
                clipboardManager.clearPrimaryClip();
                // The result is checked by asking again whether any clip remains, not assumed from
                // the clear call.
                boolean clipboardData = clipboardManager.hasPrimaryClip();
                boolean success = !clipboardData;
                Logger.getLogger().d("YqCommonUtils", "清空剪切板结果：" + success);
                return success;
            } else {
                // Android 9.0以下版本使用兼容方式
                ClipData clipData = ClipData.newPlainText(null,"");
                clipboardManager.setPrimaryClip(clipData);
                Logger.getLogger().d("YqCommonUtils", "清空剪切板结果：兼容模式成功");
                return true;
            }
        } catch (Exception e) {
            Logger.getLogger().d("YqCommonUtils", "清空剪切板失败：" + e.getClass().getSimpleName());
        }
        return false;
    }

    //实现textview字段长按复制
    public static void enableCopyOnLongClick(TextView view){
        if(view == null){
            return;
        }
        try {
            // The lambda reads the view's text at long-press time, so a later setText is copied
            // too.
            view.setOnLongClickListener(v -> {
                // Returning false for placeholders "--", "未知" or empty text leaves the long press
                // unconsumed, so other handlers still get it.
                if(TextUtils.equals(view.getText().toString(), "--") || TextUtils.equals(view.getText().toString(), "未知") || isEmpty(view.getText().toString())){
                    return false;
                }
                copyToClipboard(SpanUtils.getPlainText(view.getText().toString()));
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the default "copied" toast text.
     */
    public static void copyToClipboard(String content) {
        copyToClipboard(content, "复制成功");
    }

    /**
     * Runs the share only when contentType is non-empty and isShareTypeInvalid(shareType) returns
     * true. Otherwise the listener at once gets a result with code 100.
     */
    public static void startAuthorizedAction(Activity activity, int shareType, String contentType, ShareEventListener shareEventListener){
        boolean hasContentType = !TextUtils.isEmpty(contentType);
        boolean isPlatformSupported = YQShareManager.isShareTypeInvalid(shareType);
        if(hasContentType && isPlatformSupported){
            // The listener is set before sharePic. With a null activity it stays set, but no share
            // starts and no result is sent.
            YQShareManager.setOnShareFinishedListener(shareEventListener::onShareResult);
            if(activity != null){
                YQShareManager.sharePic(activity,shareType,"",contentType,1);
            }
        }else{
            shareEventListener.onShareResult(new ShareResult(STATUS_CODE_PARAMS_ERROR));
        }
    }

    /** Shares a web link to WeChat (0), WeChat moments (1) or QQ (2); listener gets the result. */
    public static void shareUrl(int shareType, String url, String title, String desc, String logo, OnShareFinishedListener listener) {
        YQShareManager.setOnShareFinishedListener(listener);
        YQShareManager.shareUrl(shareType, url, title, desc, logo);
    }

    /** Shares a saved picture to the platform of shareType; listener gets the result. */
    public static void shareToPlatform(Activity activity, int shareType, String filePath, OnShareFinishedListener listener) {
        YQShareManager.setOnShareFinishedListener(listener);
        YQShareManager.sharePic(activity, shareType, "", filePath, 0);
    }

    /**
     * Empty content or "null" is ignored with no toast. The toast ts shows only after the clip is
     * set; a null app context throws, which is caught and printed.
     */
    public static void copyToClipboard(String content, CharSequence ts) {
        if (isEmpty(content)) return;
        try {
            ClipboardManager clipboard = (ClipboardManager) MainApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData data = ClipData.newPlainText("Simple text", content);
                clipboard.setPrimaryClip(data);
                ToastUtils.show(ts);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null activity reports UiError code 103 to the listener, if there is one, and stops.
     */
    public static void shareImageToQQ(final Activity activity, String picUrl, final IUiListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onError(new UiError(103, "", ""));
            }
            return;
        }
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", picUrl);
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        // The Tencent calls are posted to the main looper, so they run on the UI thread whatever
        // thread the caller is on.
        new Handler(Looper.getMainLooper()).post(
                () -> {
                    if (MainApplication.getTencent().isQQInstalled(activity)) {
                        MainApplication.getTencent().shareToQQ(activity, params, listener);
                    } else {
                        // When QQ is missing only the code-106 message is shown; the listener is
                        // never called.
                        ToastUtils.show(getShareErrorMessage(STATUS_CODE_QQ_UNINSTALL));
                    }
                }
        );
    }

    /**
     * Read, add one, write back, in the same preference file and key that getAppLaunchTime reads;
     * with 3 stored, 4 is written.
     */
    public static void incrementAppLaunchTime() {
        long appLaunchTime = SpUtils.getLong("yq_sp_info","app_launch_time");
        SpUtils.putLong("yq_sp_info","app_launch_time",appLaunchTime + 1);
    }

    /**
     * Uses the same checks and code-100 fallback as startAuthorizedAction. The arguments go on in
     * order to YQShareManager.shareUrl, and no Activity is needed.
     */
    public static void submitWithCheck(int shareType, String contentType, String title, String content, String link, ShareEventListener shareEventListener) {
        boolean hasContentType = !TextUtils.isEmpty(contentType);
        boolean isPlatformSupported = YQShareManager.isShareTypeInvalid(shareType);
        if (hasContentType && isPlatformSupported) {
            YQShareManager.setOnShareFinishedListener(shareEventListener::onShareResult);
            YQShareManager.shareUrl(shareType,contentType,title,content,link);
        }else {
            shareEventListener.onShareResult(new ShareResult(STATUS_CODE_PARAMS_ERROR));
        }
    }

    /**
     * 最大限制数字展示为999+
     */
    public static String formatCountCapped999(int num) {
        // 1000 gives "999+", 999 gives "999", and negative numbers are returned unchanged.
        if (num > 999) {
            return "999+";
        }
        return num + "";
    }

    /**
     * Null-activity and QQ-missing handling matches shareImageToQQ. shareRemindText is sent under
     * the "imageUrl" key.
     */
    public static void shareWebPageToQQ(final Activity activity, String webUrl, String activityName, String tip, String shareRemindText, final IUiListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onError(new UiError(103, "", ""));
            }
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", activityName);
        params.putString("summary", tip);
        params.putString("targetUrl", webUrl);
        params.putString("imageUrl", shareRemindText);
        params.putInt("cflag", 2);
        new Handler(Looper.getMainLooper()).post(
                () -> {
                    if (MainApplication.getTencent().isQQInstalled(activity)) {
                        MainApplication.getTencent().shareToQQ(activity, params, listener);
                    } else {
                        ToastUtils.show(getShareErrorMessage(STATUS_CODE_QQ_UNINSTALL));
                    }
                }
        );

    }

    /**
     * 最大限制数字展示为999999+
     */
    public static String formatCountCapped9999999(int num) {
        // The limit is 9999999, but the capped text is "999999+": 10000000 gives "999999+" and
        // 9999999 gives "9999999".
        if(num > 9999999){
            return "999999+";
        }
        return num + "";
    }

    /**
     * 转为半角
     *
     * @param str 全角字符串
     * @return 半角字符串
     */
    public static String toHalfWidth(final String str) {
        if (isEmpty(str)) {
            return "";
        }
        final char[] array = str.toCharArray();
        for (int i = 0; i < array.length; i++) {
            // 12288 is the ideographic space U+3000. Chars 65281 to 65374, that is U+FF01 to
            // U+FF5E, move down by 65248 (0xFEE0) to ASCII 33 to 126, so 'Ａ' (65313) becomes 'A'
            // (65). Other chars stay as they are.
            if (array[i] == 12288) {
                //全角空格
                array[i] = (char) 32;
            } else if (array[i] > 65280 && array[i] < 65375) {
                //全角字符区间
                array[i] = (char) (array[i] - 65248);
            }
        }
        return new String(array);
    }

    /**
     * Returns null, not "", for empty input, "null" or a failed decode, so callers must check for
     * null.
     */
    public static String decodeUrlSafe(String noDecodeUrl) {
        if (isEmpty(noDecodeUrl)) {
            return null;
        } else {
            try {
                // A '%' not followed by two hex digits becomes "%25", so URLDecoder does not
                // throw. "50%off" becomes "50%25off" and decodes back to "50%off". As URLDecoder
                // does, '+' turns into a space.
                noDecodeUrl = noDecodeUrl.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                return URLDecoder.decode(noDecodeUrl, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /***
     * 编码网址
     */
    public static String encodeUrl(String oldUrl) {
        if (isEmpty(oldUrl)) {
            return null;
        } else {
            try {
                // Form encoding: a space becomes '+', and '/', ':', '?' and '&' are
                // percent-escaped, so the result works as one parameter value, not as a whole URL.
                return URLEncoder.encode(oldUrl, "utf-8");
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 格式化小数
     */
    public static String formatDecimal(double value) {
        // At most two decimals, with trailing zeros dropped: 3.456 gives "3.46" and 2.0 gives "2".
        // The separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
        return decimalFormat.format(value);
    }

    public static Uri getFileUri(Context context, File file) {
        Uri fileUri = null;
        if (context != null && file != null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    fileUri = Uri.fromFile(file);
                } else {
                    fileUri = FileProvider.getUriForFile(context, "com.evtanix.yuqing.fileprovider", file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Returning from finally makes any exception give the null still in fileUri.
                return fileUri;
            }
        } else {
            return null;
        }
    }

    public static String getBigDataUrl(){
        HashMap<String,String> params = new HashMap<>();
        return buildAppUrl("bigData",params);
    }

    public static String getBidDetailUrl(String urlId){
        HashMap<String,String> params = new HashMap<>();
        params.put("urlId",urlId);
        return buildAppUrl("companyDetail/bid/detail",params);
    }

    public static String getExportPluginUrl(){
        HashMap<String,String> params = new HashMap<>();
        return buildAppUrl("exportModule/exportPlugin",params);
    }

    public static String getPublicOpinionUrl(String pid){
        HashMap<String,String> params = new HashMap<>();
        params.put("id",pid);
        params.put("from","companyDetailTab");
        params.put("pageSource","EnterpriseDetailPage");
        // Sent as the text "1".
        params.put("hideNavigation",String.valueOf(1));
        return buildAppUrl("companyDetail/monitor/publicOpinion",params);
    }

    public static String getPartnerListUrl(String id,String companyName){
        HashMap<String,String> params = new HashMap<>();
        params.put("id",id);
        params.put("name",companyName);
        return buildAppUrl("personDetail/partnerList",params);
    }

    /**
     * The map has one entry, so the URL ends with "?application_number=" and the raw value, which
     * is not encoded.
     */
    public static String getPatentDetailUrl(String applicationNumber){
        HashMap<String,String> params = new HashMap<>();
        params.put("application_number",applicationNumber);
        return buildAppUrl("companyDetail/patentDetail",params);
    }

    public static String getPersonDetailUrl(String pid){
        HashMap<String,String> params = new HashMap<>();
        params.put("id",pid);
        return buildAppUrl("personDetail",params);
    }

    public static String getWorkCopyrightUrl(String regNum){
        HashMap<String,String> params = new HashMap<>();
        params.put("reg_num",regNum);
        return buildAppUrl("companyDetail/workCopyrightDetail",params);
    }

    public static String getEnterpriseRiskUrl(String orgId){
        HashMap<String,String> params = new HashMap<>();
        params.put("org_id",orgId);
        return buildAppUrl("risks/enterpriseRisk",params);
    }

    public static String getSoftwareCopyrightUrl(String regNum){
        HashMap<String,String> params = new HashMap<>();
        params.put("reg_num",regNum);
        return buildAppUrl("companyDetail/softwareCopyrightDetail",params);
    }

    /**
     * A value that contains "trademark" opens the new detail page under "key". Any other non-empty
     * value goes under "reg_num". Empty text or "null" opens the old page with no query. Example:
     * "tm123" gives trademarkDetail?reg_num=tm123.
     */
    public static String getTrademarkUrl(String regmnum){
        HashMap<String,String> params = new HashMap<>();
        if(!isEmpty(regmnum)){
            if(regmnum.contains("trademark")){
                params.put("key",regmnum);
                return buildAppUrl("companyDetail/trademarkDetailNew",params);
            }
            params.put("reg_num",regmnum);
        }
        return buildAppUrl("companyDetail/trademarkDetail",params);
    }

    public static Intent createViewFileIntent(Context context, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = getFileUri(context, file);
        // The MIME type is taken from the file name only, through UriFileUtils.
        String type = file == null ? "*/*" : UriFileUtils.getMimeType(file.getName());
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * Result codes for sharing. 100 goes to listeners when checks fail, 106 picks the QQ-missing
     * toast, and the others are only mapped to text here.
     */
    private static final int STATUS_CODE_NOT_WECHAT_CLIENT = 101;
    private static final int STATUS_CODE_USER_CANCEL = 102;
    private static final int STATUS_CODE_QQ_UNINSTALL = 106;
    private static final int STATUS_CODE_SUCCESS = 104;
    private static final int STATUS_CODE_PARAMS_ERROR = 100;

    /**
     * Codes without a case, including 100 and the 103 used for a null activity, give the generic
     * "unknown error" text.
     */
    public static String getShareErrorMessage(int errorCode){
        switch (errorCode){
            case STATUS_CODE_NOT_WECHAT_CLIENT:
                return "未检测到微信客户端，请安装后重试";
            case STATUS_CODE_USER_CANCEL:
                return "分享取消";
            case STATUS_CODE_SUCCESS:
                return "分享成功";
            case STATUS_CODE_QQ_UNINSTALL:
                return "未检测到QQ客户端，请安装后重试";
            default:
                return "未知错误，请稍后再试";
        }
    }

    /** The enterprise page's extra-information web page, shown in EnterpriseExtraDialog. */
    public static String getBasicExtra(String orgId){
        HashMap<String,String> params = new HashMap<>();
        params.put("org_id",orgId);
        return buildAppUrl("companyDetail/basicExtra",params);
    }
}
