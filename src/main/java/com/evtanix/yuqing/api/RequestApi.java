/*
 * Builds backend HTTP calls: each public method fills a parameter map and hands it, with a host
 * and path from ServerEnv, to a dispatch helper; a few only build URL strings. Most go through
 * getAsyncRequest, postPlainRequest, postSecureRequest or postRightsRequest, which wait for
 * ServerTimeSyncer to supply time, device id and dpass, let signRequest write signature and device
 * headers on the shared HeaderProvider, then call HttpService with a CallbackForwarder. Others
 * call HttpService directly without writing signature headers. Search entry points wait 300 ms via
 * RxJava and build their maps on the main thread; requestSync and postSync block and throw
 * RuntimeException on failure.
 */
package com.evtanix.yuqing.api;

import android.text.TextUtils;

import com.evtanix.yuqing.ServerTimeSyncer;
import com.evtanix.yuqing.api.handler.CallbackForwarder;
import com.evtanix.yuqing.api.handler.JsonResultHandler;
import com.evtanix.yuqing.bean.search.AddSearchExtData;
import com.evtanix.yuqing.bean.search.AroundNearbyData;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.GroupSubject;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.common2.DeviceInfo;
import com.evtanix.yuqing.http.HttpService;
import com.evtanix.yuqing.http.request.RequestConfig;
import com.evtanix.yuqing.http.callback.FileDownloadCallback;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.service.header.HeaderProvider;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DeviceInfoReporter;
import com.evtanix.android.monitor.utils.HXMD5Utils;
import com.evtanix.yuqing.utils.file.UriFileUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.widget.web.LocationData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import okhttp3.sse.EventSourceListener;

/**
 * The only state is the singleton reference below. Headers go to the HeaderProvider looked up from
 * Logger on every call, so this object keeps nothing request-specific between calls.
 */
public class RequestApi {
    /**
     * Marked volatile so that under double-checked locking a thread that reads a non-null instance
     * in getInstance sees a fully constructed object.
     */
    private static volatile RequestApi instance;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private RequestApi() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both saw null from creating two instances.
     */
    public static RequestApi getInstance() {
        if (instance == null) {
            synchronized (RequestApi.class) {
                if (instance == null) {
                    instance = new RequestApi();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the three device headers from DeviceInfoReporter. With no HeaderProvider registered
     * it does nothing, and the request still goes out without them. Used by signRequest, and
     * directly by requestSync and postSync, which write no signature.
     */
    private void addDeviceHeaders(HeaderProvider provider) {
        if (provider != null) {
            provider.putHeader("device-info", DeviceInfoReporter.getDeviceInfoSummary());
            provider.putHeader("net-info", DeviceInfoReporter.getNetworkInfoSummary());
            provider.putHeader("risk", DeviceInfoReporter.getSecuritySummary());
        }

    }

    /**
     * Each send helper calls this just before its HttpService call, so the signature carries the
     * time ServerTimeSyncer has just supplied. The provider is looked up again on every call and
     * may be null; setSignHeaders and addDeviceHeaders both tolerate that.
     */
    private void signRequest(double localSeconds, String deviceId, String dpass) {
        HeaderProvider headerProvider = Logger.getInstance().getService(HeaderProvider.class);

        // 签名
        setSignHeaders(headerProvider, localSeconds, deviceId, dpass);
        // 添加设备信息
        addDeviceHeaders(headerProvider);
    }

    /**
     * The signature is an MD5 over a template built from the local seconds, the device id and a
     * device label. Example: localSeconds 1234.5, deviceId "d1" and label "X" give
     * as#1234.5#dpassd1#Android-X#as. Java prints a whole double with a trailing .0, so 1234
     * appears as "1234.0" both in the template and in the header.
     */
    private void setSignHeaders(HeaderProvider headerProvider, double localSeconds, String deviceId, String dpass) {
        String device = "Android-" + DeviceInfo.getDeviceLabel(Logger.getContext());
        String signTpl = "as#" + localSeconds + "#dpass" + deviceId + "#" + device + "#as";

        if (headerProvider != null) {
            // Only hs-dpass and hs-sign are removed before they are written. hs-device is written
            // with putHeader alone.
            headerProvider.removeHeader("hs-dpass");
            headerProvider.removeHeader("hs-sign");

            // The header named hs-dpass takes the deviceId argument and hs-device takes the dpass
            // argument, exactly as ServerTimeSyncer passed them in through the send helpers.
            headerProvider.putHeader("hs-dpass", deviceId);
            headerProvider.putHeader("hs-device", dpass);
            // The value is the MD5 string of the template, then a '|', then the same seconds
            // value. With the example above it ends in "|1234.5", so the receiver gets the exact
            // time text the hash was built from.
            headerProvider.putHeader("hs-sign", HXMD5Utils.getMD5String(signTpl) + "|" + localSeconds);
        }
    }

    /**
     * Signed POST using the JSON config built with false. It differs from sendSecureRequest only
     * in that flag and is reached through postPlainRequest.
     */
    private void sendPlainRequest(String host, String uri, Map<String, Object> params, ResponseCallback callback,
            double localSeconds, String deviceId, String dpass) {
        signRequest(localSeconds, deviceId, dpass);
        HttpService service = Logger.getInstance().getService(HttpService.class);
        // With no HttpService registered, the request is dropped after the headers have already
        // been written, and callback is never invoked. The other three send helpers behave the
        // same way.
        if (service != null) {
            service.postAsync(host, uri, params, RequestConfig.obtainJsonConfig(false),
                    new CallbackForwarder(callback));
        }
    }

    /**
     * Signed POST with obtainJsonConfig(true). It is reached through postSecureRequest, which most
     * of the search builders use.
     */
    private void sendSecureRequest(String host, String uri, Map<String, Object> params, ResponseCallback callback,
            double localSeconds, String deviceId, String dpass) {
        signRequest(localSeconds, deviceId, dpass);
        HttpService service = Logger.getInstance().getService(HttpService.class);
        if (service != null) {
            service.postAsync(host, uri, params, RequestConfig.obtainJsonConfig(true),
                    new CallbackForwarder(callback));
        }
    }

    /**
     * Signed GET with the default config. It is reached through getAsyncRequest, which most
     * read-style methods of this class use.
     */
    private void sendSignedRequest(String host, String uri, Map<String, Object> params, ResponseCallback callback,
            double localSeconds, String deviceId, String dpass) {
        signRequest(localSeconds, deviceId, dpass);
        HttpService service = Logger.getInstance().getService(HttpService.class);
        if (service != null) {
            service.getAsync(host, uri, params, RequestConfig.getDefaultConfig(), new CallbackForwarder(callback));
        }
    }

    /**
     * Signed GET with the silent config. It is reached only through postRightsRequest, which
     * requestSearchByType uses for search type 5.
     */
    private void sendRightsRequest(String host, String uri, Map<String, Object> params, ResponseCallback callback,
            double localSeconds, String deviceId, String dpass) {
        signRequest(localSeconds, deviceId, dpass);
        HttpService service = Logger.getInstance().getService(HttpService.class);
        if (service != null) {
            service.getAsync(host, uri, params, RequestConfig.getSilentConfig(), new CallbackForwarder(callback));
        }
    }

    /**
     * Builds a page address on the API host and makes no request. The route sits after the '#', so
     * it forms the URL's fragment.
     */
    public String getFeedbackUrl() {
        return ServerEnv.getApiHost() + "/yuqingwebapp/yuqingapp/#/feedback";
    }

    /**
     * Appends the submit route only when all three values are non-empty; if any one is empty, the
     * plain feedback address is returned. Example: "7", "n" and "1" add
     * /submit?id=7&name=n&is_org=1. The values are concatenated without URL encoding, so the
     * caller must pass text that is valid in a URL.
     */
    public String buildFeedbackUrl(String param1, String param2, String param3) {
        String queryPart = "";

        if (!CommonUtils2.isEmptyText(param1) && !CommonUtils2.isEmptyText(param2) && !CommonUtils2.isEmptyText(param3)) {
            queryPart = "/submit?id=" + param1 + "&name=" + param2 + "&is_org=" + param3;
        }

        return getFeedbackUrl() + queryPart;
    }

    /**
     * This getter and the next three append a fixed page code to the renderer base URL from
     * ServerEnv. They make no request.
     */
    public String getSupportPageUrl() {
        return ServerEnv.getRendererUrl() + "KF5MjM0MTMB5";
    }

    public String getPrivacyPageUrl() {
        return ServerEnv.getRendererUrl() + "K75MjU0NjIB5";
    }

    public String getRulesPageUrl() {
        return ServerEnv.getRendererUrl() + "KEBMjMyNDMB5";
    }

    public String getHelpPageUrl() {
        return ServerEnv.getRendererUrl() + "KEBMjMyNTEB5";
    }

    /**
     * Returns a fixed absolute address that does not go through ServerEnv, so changing the server
     * environment leaves it unchanged. The same holds for getNewServerHelpUrl.
     */
    public String getWithdrawUrl() {
        return "https://account.example/bindingCheck/mobileAccountWithdraw.html#/";
    }

    public String getNewServerHelpUrl() {
        return "https://pages.example/new/server/html/4910.html";
    }

    /**
     * Like most methods below, this only chooses the host, path and parameters. Signing and
     * dispatch happen in getAsyncRequest, and the result reaches callback through
     * CallbackForwarder.
     */
    public void requestHomepageServices(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("V", "v3");
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/homepage/all_service", params, callback);
    }

    /**
     * All three values are fixed, so the method takes no input besides the callback. It uses the
     * signed JSON POST path.
     */
    public void requestOperationConfig(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pattern", "PLATFORM_POSITION");
        params.put("platform", "APP");
        params.put("position", "USER");
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/operation/get_config", params, callback);
    }

    public void requestSwitchInfo(String type, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/switch/switch_info", params, callback);
    }

    /**
     * Calls HttpService directly rather than getAsyncRequest. It writes no signature or device
     * headers and does not consult ServerTimeSyncer. The host is the fixed time server passed
     * through ServerEnv.onLocalServer, and the caller's timestamp is sent as time.
     */
    public void requestServerTime(long timestamp, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("time", timestamp);

        HttpService service = Logger.getInstance().getService(HttpService.class);
        if (service != null) {
            service.getAsync(ServerEnv.onLocalServer("https://timeserver.example"), "/servertime", params, RequestConfig.getDefaultConfig(),
                    new CallbackForwarder(callback));
        }
    }

    /**
     * Passes null as params. getAsyncRequest forwards that null unchanged to HttpService.getAsync.
     */
    public void requestMessageAuthority(ResponseCallback callback) {
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/message/authority", null, callback);
    }

    public void requestUnreadFeedback(ResponseCallback callback) {
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/feedback/unread_num", null, callback);
    }

    /**
     * Sends an empty map rather than null, so the request carries no parameters of its own.
     */
    public void requestPurchaseConfig(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/config/app_purchase_config", params, callback);

    }

    /**
     * package_count, sales_id and activity_id are sent only when set; pid and paymode are always
     * sent. Example: packageCount 0 with salesId "" and activityId "" leaves a map holding just
     * pid and paymode.
     */
    public void payAlipay(int pid, int packageCount, String payMode, String salesId, String activityId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        if (packageCount != 0) {
            params.put("package_count", packageCount);
        }
        if (!CommonUtils2.isEmptyText(salesId)) {
            params.put("sales_id", salesId);
        }
        if (!CommonUtils2.isEmptyText(activityId)) {
            params.put("activity_id", activityId);
        }

        params.put("pid", pid);
        params.put("paymode", payMode);
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/pay/sign_payment/alipay", params, callback);
    }

    /**
     * Follows the same optional-field rules as payAlipay, adds a fixed trade_type of APP, and
     * posts to the wxpay signing path.
     */
    public void payWechat(int pid, int packageCount, String payMode, String salesId, String activityId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        if (packageCount != 0) {
            params.put("package_count", packageCount);
        }
        if (!CommonUtils2.isEmptyText(salesId)) {
            params.put("sales_id", salesId);
        }
        if (!CommonUtils2.isEmptyText(activityId)) {
            params.put("activity_id", activityId);
        }

        params.put("pid", pid);
        params.put("paymode", payMode);
        params.put("trade_type", "APP");
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/pay/sign_payment/wxpay", params, callback);
    }

    /**
     * orderId is sent under the key pid, and iap is always 0. package_count is added only when
     * quantity is non-zero.
     */
    public void checkPayment(int orderId, int quantity, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", orderId);
        params.put("iap", 0);
        if (quantity != 0) {
            params.put("package_count", quantity);
        }

        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/pay/check_payment", params, callback);
    }

    /**
     * The caller's trade number is sent under order_id.
     */
    public void queryPayStatus(String outTradeNo, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", outTradeNo);
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/pay/query_status", params, callback);
    }

    /**
     * This call, requestAvatarUrl, updateKeyValue and uploadAvatar use the user-info base URL from
     * ServerEnv instead of the API host plus a path.
     */
    public void requestNickname(ResponseCallback callback) {
        getAsyncRequest(ServerEnv.getUserInfoUrl(), "/nickname", null, callback);
    }

    public void requestAvatarUrl(ResponseCallback callback) {
        getAsyncRequest(ServerEnv.getUserInfoUrl(), "/avatar_url", null, callback);
    }

    /**
     * Sends the File object itself as the file entry, using the multipart config. HttpService is
     * called directly, so no signature or device headers are written. With no HttpService
     * registered nothing is sent and callback is never invoked.
     */
    public void uploadAvatar(File file, ResponseCallback callback) {
        HttpService httpService = Logger.getInstance().getService(HttpService.class);
        if (httpService != null) {
            Map<String, Object> params = new HashMap();
            params.put("file", file);
            httpService.postAsync(ServerEnv.getUserInfoUrl(), "/upload_avatar", params,
                    RequestConfig.getMultipartConfig(), new CallbackForwarder(callback));
        }

    }

    /**
     * Sends a single key and value on a signed GET. value is an Object and reaches HttpService in
     * whatever form the caller passed it.
     */
    public void updateKeyValue(String key, Object value, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("value", value);
        getAsyncRequest(ServerEnv.getUserInfoUrl(), "/update", params, callback);
    }

    /**
     * monitor_type is fixed to STOCK_MONITOR here, in requestStockGroupMembers, and in the add and
     * delete member calls.
     */
    public void addMonitorGroup(String groupName, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_name", groupName);
        params.put("monitor_type", "STOCK_MONITOR");
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/add_group", params,
                callback);
    }

    public void requestStockGroupMembers(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", "STOCK_MONITOR");
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/list_group_member", params, callback);
    }

    /**
     * Unlike the other monitor calls, monitor_type here comes from the caller.
     */
    public void requestUnreadMonitorNum(String sourceType, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", sourceType);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/unread_num", params, callback);
    }

    /**
     * The subject is wrapped as a GroupSubject with the name first, then a fixed 1, then the id.
     * addMonitorMember and deleteMonitorMember build it the same way. No monitor_type is sent on
     * this path.
     */
    public void moveMonitorGroup(String sourceGroupId, String targetGroupId, String subjectName, String subjectId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("source_group_id", sourceGroupId);
        params.put("target_group_id", targetGroupId);
        params.put("select_subject", new GroupSubject(subjectName, 1, subjectId));
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/user_monitor/move_group", params, callback);
    }

    /**
     * The token argument is sent under the key password.
     */
    public void parsePassword(String token, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("password", token);
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/activity/parse_password", params, callback);
    }

    public void updateWechatInfo(String openId, String unionId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("union_id", unionId);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/wechat/update_info", params, callback);
    }

    /**
     * long_login is always the string "1", not a number. status is passed through from the caller
     * unchanged.
     */
    public void verifyScanLogin(String qrId, String status, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("qr_id", qrId);
        params.put("long_login", "1");
        params.put("status", status);

        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getUserApiPath(), "/verify/verify_scan_login", params, callback);
    }

    /**
     * The base path /open/user_behavior/v1 is written into the code rather than taken from
     * ServerEnv. confirmUserAgreement uses the same base.
     */
    public void checkUserAgreement(ResponseCallback callback) {
        getAsyncRequest(ServerEnv.getApiHost() + "/open/user_behavior/v1", "/user/agreement/check", null, callback);
    }

    /**
     * The list object is put into the map as it is and sent on the signed JSON POST path.
     */
    public void confirmUserAgreement(List<String> types, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("types", types);
        postPlainRequest(ServerEnv.getApiHost() + "/open/user_behavior/v1", "/user/agreement/confirm", params, callback);

    }

    /**
     * permission_keys is always sent. orgId goes out as data_id and orgName as auth_type, each
     * only when non-empty. Example: authKey "k" with an empty orgId and orgName "t" sends
     * permission_keys=k and auth_type=t.
     */
    public void checkAuth(String authKey, String orgId, String orgName, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission_keys", authKey);
        if (!CommonUtils2.isEmptyText(orgId)) {
            params.put("data_id", orgId);
        }
        if (!CommonUtils2.isEmptyText(orgName)) {
            params.put("auth_type", orgName);
        }
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/auth/auth_check", params, callback);

    }

    /**
     * Uses the member-center path, like checkAuth, and sends a single permission_key.
     */
    public void requestExportQuota(String permissionKey, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission_key", permissionKey);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/auth/get_export_quota", params, callback);
    }

    /**
     * visit_source is fixed to APP, and the caller's type goes to module_types.
     */
    public void requestModuleConfig(String type, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_types", type);
        params.put("visit_source", "APP");
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/config/module_config/detail", params, callback);
    }

    /**
     * Sends no parameters and uses the user API path from ServerEnv.
     */
    public void requestAppPopupType(ResponseCallback callback) {
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getUserApiPath(), "/app_popup/type", null, callback);
    }

    public void requestMemberPopup(String permissionKey, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission_key", permissionKey);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/config/get_member_popup", params,
                callback);
    }

    /**
     * key goes under type and the boolean under flag. The update is sent as a signed GET, not a
     * POST.
     */
    public void updateSwitchFlag(String key, boolean enabled, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", key);
        params.put("flag", enabled);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/config/switch/update_flag", params, callback);
    }

    /**
     * Uses the same module_types key as requestModuleConfig, but on the API path and without
     * visit_source.
     */
    public void requestModuleSwitch(String type, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_types", type);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/module_switch/detail", params, callback);

    }

    /**
     * Only the boolean flag is sent.
     */
    public void updateRecommendFlag(boolean enabled, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", enabled);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/config/individuation/recommend/update_flag", params, callback);

    }

    /**
     * The user's text is sent as query on a signed GET. searchAiStream sends the same key over a
     * server-sent event stream instead.
     */
    public void recognizeIntention(String text, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", text);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/ai_search/intention_recognition", params, callback);
    }

    public void addPopupCount(String type, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/popup/activity/add_popup_count", params, callback);
    }

    /**
     * page_size is fixed at 10; conditionId and page come from the caller.
     */
    public void requestPushRecords(String conditionId, int page, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("condition_id",conditionId);
        params.put("page_size", 10);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/push_record/list", params, callback);
    }

    /**
     * Sends an empty map, so only the signing headers travel with this request.
     */
    public void requestPushConfig(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/switch/get_push_config", params, callback);
    }

    /**
     * Maps the type to a banner path that already carries source=app in its query string, so
     * params stays empty. Types 0 to 5 and 9 have paths. Any other value, such as 7, leaves uri
     * empty, and the signed GET is sent with an empty path.
     */
    public void requestBannerList(int type, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        String uri = "";
        switch (type) {
            case 0:
                uri = "/banner/company/list?source=app";
                break;
            case 1:
                uri = "/banner/person/list?source=app";
                break;
            case 2:
                uri = "/banner/risksearch/list?source=app";
                break;
            case 3:
                uri = "/banner/trademark/list?source=app";
                break;
            case 4:
                uri = "/banner/patent/list?source=app";
                break;
            case 5:
                uri = "/banner/copyright/list?source=app";
                break;
            case 9:
                uri = "/banner/search_tender/list?source=app";
                break;
            default:
                uri = "";
                break;

        }
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), uri, params, callback);

    }

    /**
     * Returns without a request, and without invoking callback, when isEmptyCollection reports the
     * list empty. Otherwise the types are joined with commas, so ["a","b"] becomes type=a,b.
     */
    public void requestBatchConfig(List<String> types, ResponseCallback callback) {
        if (CommonUtils2.isEmptyCollection(types)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type", String.join(",", types));
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/switch/batch/get_config", params, callback);

    }

    /**
     * The key argument is sent under taskId, on the Jstore path.
     */
    public void accomplishTask(String key, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", key);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getJstorePath(),
                "/app_grade_task/accomplish", params, callback);

    }

    /**
     * The gray configuration type is fixed, so the method takes no input besides the callback.
     */
    public void requestChatGray(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "ifind_chat");
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/gray/config", params, callback);
    }

    public void updateEnterpriseInfo(String orgId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/update", params, callback);

    }

    /**
     * Uses the fixed base /enterprise_info_app/V1 instead of ServerEnv.getApiPath().
     */
    public void requestInvoice(String orgId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        getAsyncRequest(ServerEnv.getApiHost() + "/enterprise_info_app/V1", "/enterprise/vip/invoice", params, callback);
    }

    public void requestEnterpriseGrid(String orgId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/grid", params, callback);
    }

    /**
     * The input is sent under email on a signed GET to the monitor path.
     */
    public void updateEmail(String input, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", input);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/update_email", params, callback);

    }

    /**
     * When not logged in, it returns at once and callback is never invoked. biz_code is not in
     * params; it sits in the path's query string, comes from SearchParamHelper.getSearchTypeName
     * for visitId, and is not URL-encoded.
     */
    public void recordVisitClassified(int visitId, ResponseCallback callback) {
        if (!LoginHelper.isLoggedIn()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        String endpoint = "/visitlog/classified/list?biz_code=" + SearchParamHelper.getSearchTypeName(visitId);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), endpoint, params, callback);
    }

    /**
     * V is fixed to V5 here, to V3 in requestBasicInfo and to V1 in requestEnterprisePopup, so
     * each org call sends its own version value.
     */
    public void requestExtraInfo(String orgId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("V", "V5");
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/extra", params, callback);

    }

    public void requestBasicInfo(String orgId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("V", "V3");
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/vip/basic", params,
                callback);
    }

    /**
     * The caller's type is sent under id.
     */
    public void requestPopupData(String type, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", type);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/popup/data/get", params, callback);
    }

    /**
     * Marks the popup by id through a signed JSON POST. requestPopupData reads using the same id
     * key, by GET.
     */
    public void markPopupRead(String watermarkId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", watermarkId);
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/popup/data/read", params, callback);
    }

    public void requestEnterprisePopup(String orgId, int type, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("type", type);
        params.put("V", "V1");
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/popup", params, callback);

    }

    /**
     * flag is always false. module is added only for a non-null key, so an empty string is still
     * sent, while null leaves the key out.
     */
    public void requestHomepageSwitch(String key, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", false);
        if (key != null) {
            params.put("module", key);
        }

        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/homepage/operation_module_switch", params, callback);

    }

    /**
     * Requests the first page with three rows. Filter entries are merged last, so any key they
     * share with query, page or page_size replaces the value set above.
     */
    public void requestGroupProductInvestSummary(String query, FilterData filter, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        params.put("page", 1);
        params.put("page_size", 3);
        if (filter != null && !CommonUtils2.isEmptyMap(filter.getFilters())) {
            params.putAll(filter.getFilters());
        }
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/search/group_product_invest_org/summary", params, callback);
    }

    /**
     * With a null location the map stays empty and the request still goes out. Longitude and
     * latitude are added together or not at all.
     */
    public void requestBusinessClue(LocationData location, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        if (location != null) {
            params.put("longitude", location.getLongitude());
            params.put("latitude", location.getLatitude());
        }
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search/business_clue", params, callback);
    }

    /**
     * This endpoint takes pageSize in camel case, fixed at 3, unlike the page_size key used
     * elsewhere.
     */
    public void requestComprehensiveSearch(String keyword, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("pageSize", 3);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/data_search/vip/comprehensive_search/sorted", params, callback);
    }

    /**
     * The API path goes into the uri argument instead of the host, as in requestLawDraftingQuery.
     * dialogue_type is fixed to DIALOGUE.
     */
    public void addDialogueHistory(String title, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("dialogue_type", "DIALOGUE");
        params.put("dialogue_title", title);
        postPlainRequest(ServerEnv.getApiHost(), ServerEnv.getApiPath() + "/law/dialogue_history/add", params, callback);
    }

    /**
     * Emits the keyword after a 300 ms delay, switches to the Android main thread, and only then
     * builds and sends the request. Disposing the returned Disposable within those 300 ms stops
     * the emission, so no request is sent. Once the map has been handed to postSecureRequest,
     * disposing no longer affects it.
     */
    public Disposable searchPatentsRx(String keyword, FilterData filter, ResponseCallback callback) {
        return Observable.just(keyword).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> requestPatentAggs(keyword, filter, callback, tick));
    }

    /**
     * Uses the same 300 ms delay and main-thread hop as searchPatentsRx and ends in
     * requestTrademarkAggs. The emitted keyword becomes the unused tick argument.
     */
    public Disposable fetchTrademarkAggsRx(String keyword, FilterData filter, ResponseCallback callback) {
        return Observable.just(keyword).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> requestTrademarkAggs(keyword, filter, callback, tick));
    }

    /**
     * latitude, longitude and radius reach AroundNearbyData in that order.
     */
    public Disposable searchNearbyRx(int page, String keyword, double latitude, double longitude, double radius,
            FilterData filter, ResponseCallback callback) {
        // Here the emitted value is page, which reaches requestNearbySearch as tick. page itself
        // is also passed directly.
        return Observable.just(page).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> requestNearbySearch(page, keyword, latitude, longitude, radius, filter, callback, tick));
    }

    /**
     * The builder takes its arguments in the order page, keyword, searchType, unlike this method's
     * signature. The emitted searchType becomes tick.
     */
    public Disposable searchByTypeRx(int searchType, String keyword, int page, FilterData filter, ResponseCallback callback) {
        return Observable.just(searchType).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> requestSearchByType(page, keyword, searchType, filter, callback, tick));
    }

    /**
     * bizCode goes to biz_code, and searchType is used only for the filter params.
     */
    public Disposable searchCompanyRx(int searchType, int page, boolean showRisk, FilterData filter, String bizCode,
            ResponseCallback callback) {
        // No keyword is taken. The builder receives page, bizCode, showRisk and searchType, and
        // the emitted searchType becomes tick.
        return Observable.just(searchType).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> requestCompanySearch(page, bizCode, showRisk, searchType, filter, callback, tick));
    }

    /**
     * tick is not read. Filter code 4 is the patent type used elsewhere in this class. Filters are
     * merged after page 1 and size 10, so they can override them.
     */
    private void requestPatentAggs(String keyword, FilterData filters, ResponseCallback callback, String tick)
            throws Exception {
        // The map is built fresh on each call, so entries merged from filters never carry over
        // into a later request.
        HashMap<String, Object> patentMap = new HashMap<>();
        patentMap.put("page", 1);
        patentMap.put("page_size", 10);
        patentMap.put("keyword", keyword);
        SearchParamHelper.fillFilterParams(4, filters, patentMap);
        // Sent as a signed POST with the JSON config flag set to true.
        postSecureRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/enterprise/intellectual_property/patent_info/aggs_v1", patentMap, callback);
    }

    /**
     * Same as requestPatentAggs, with filter code 3 for trademarks.
     */
    private void requestTrademarkAggs(String keyword, FilterData filters, ResponseCallback callback, String tick)
            throws Exception {
        HashMap<String, Object> tradeMap = new HashMap<>();
        tradeMap.put("page", 1);
        tradeMap.put("page_size", 10);
        tradeMap.put("keyword", keyword);
        SearchParamHelper.fillFilterParams(3, filters, tradeMap);
        // The trademark aggregation path has no _v1 suffix, unlike the patent aggregation path.
        postSecureRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/enterprise/intellectual_property/trademark/aggs", tradeMap, callback);
    }

    /**
     * url is downloaded into targetFile: its parent directory and file name are passed separately,
     * and the extension is taken from the name. Returns null when HttpService is missing, the
     * target is null, or it lacks a parent or a name.
     */
    public Disposable uploadFile(String url, File targetFile, FileDownloadCallback callback) {
        // HttpService is looked up first. If it is missing, null is returned whatever the target
        // file is.
        HttpService httpService = Logger.getInstance().getService(HttpService.class);
        if (httpService == null || targetFile == null
                || TextUtils.isEmpty(targetFile.getParent())
                || TextUtils.isEmpty(targetFile.getName())) {
            return null;
        }
        // Example: for a target /data/x/report.pdf, the directory /data/x and the name report.pdf
        // are passed, and UriFileUtils derives the extension from report.pdf. No signature or
        // device headers are written on this path.
        return httpService.download(url, targetFile.getParent(),
                targetFile.getName(), UriFileUtils.getFileExtension(targetFile.getName()), callback);
    }

    /**
     * Sends a POST with the JSON config flag false and blocks until HttpService returns a Result.
     * Only the device headers are written, not a signature. It returns the body when status_code
     * is 0 or when result.json is null, and throws in every other case.
     */
    public String requestSync(String host, String uri, Map<String, Object> params) throws RuntimeException {
        HttpService service = Logger.getInstance().getService(HttpService.class);
        HeaderProvider headerProvider = Logger.getInstance().getService(HeaderProvider.class);

        if (service != null) {
            try {
                addDeviceHeaders(headerProvider);
                HttpService.Result result = service.post(host, uri, params, RequestConfig.obtainJsonConfig(false));

                if (result != null && result.json != null) {
                    // A missing status_code reads as -1, so a JSON body without it takes the error
                    // path.
                    int statusCode = result.json.optInt("status_code", -1);
                    String error = result.json.optString("status_msg");
                    if (statusCode == 0) {
                        return result.body;
                    }

                    // For a non-zero code, tryHandleError gets the code and message, then control
                    // leaves the try and reaches the "Request Error" throw. Example: status_code 5
                    // with status_msg "x" calls tryHandleError(5, "x") and then throws.
                    if (headerProvider != null) {
                        headerProvider.tryHandleError(statusCode, error);
                    }
                } else if (result != null) {
                    return result.body;
                }
            } catch (Exception e) {
                // Any exception from the call, from reading the result or from tryHandleError is
                // wrapped, so callers only ever see a RuntimeException.
                throw new RuntimeException(e);
            }
        }
        // Reached when no HttpService is registered, when the Result is null, or after a non-zero
        // status_code.
        throw new RuntimeException("Request Error");
    }

    /**
     * Handles the result the same way as requestSync, but sends a GET with the default config.
     * Only device headers are written.
     */
    public String postSync(String host, String uri, Map<String, Object> params) throws RuntimeException {
        HttpService secureService = Logger.getInstance().getService(HttpService.class);
        HeaderProvider headerProvider = Logger.getInstance().getService(HeaderProvider.class);
        if (secureService != null) {
            try {
                addDeviceHeaders(headerProvider);
                HttpService.Result result = secureService.get(host, uri, params, RequestConfig.getDefaultConfig());
                if (result != null && result.json != null) {
                    int statusCode = result.json.optInt("status_code", -1);
                    String error = result.json.optString("status_msg");
                    if (statusCode == 0) {
                        return result.body;
                    }
                    if (headerProvider != null) {
                        headerProvider.tryHandleError(statusCode, error);
                    }

                } else if (result != null) {
                    return result.body;
                }
            } catch (Exception e) {

                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("Request Error");
    }

    /**
     * Opens a server-sent event stream that reports to okhttp's EventSourceListener. No signature
     * is written, and with no HttpService registered the listener is never called.
     */
    public void openEventStream(String host, String uri, Map<String, Object> params, EventSourceListener listener) {
        HttpService service = Logger.getInstance().getService(HttpService.class);
        if (service != null) {
            service.streamEvents(host, uri, params, RequestConfig.getDefaultConfig(), listener);
        }
    }

    /**
     * Uses the AI host from ServerEnv with the regular API path and sends the text under query.
     */
    public void searchAiStream(String text, EventSourceListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", text);
        openEventStream(ServerEnv.getAiHost() + ServerEnv.getApiPath(),
                "/ai_search/sse", params, listener);
    }

    /**
     * Sends a GET with the form config and skips the ServerTimeSyncer step, so this method writes
     * no signature or device headers.
     */
    public void sendUnsigned(String host, String uri, Map<String, Object> params, ResponseCallback callback) {
        HttpService service = Logger.getInstance().getService(HttpService.class);
        if (service != null) {
            service.getAsync(host, uri, params, RequestConfig.getFormConfig(), new CallbackForwarder(callback));
        }
    }

    /**
     * Nothing is sent until ServerTimeSyncer calls back with time, deviceId and dpass. The send
     * then happens inside that callback, on whatever thread the syncer uses, and ends in a signed
     * GET with the silent config.
     */
    public void postRightsRequest(String host, String uri, Map<String, Object> params, ResponseCallback callback) {
        ServerTimeSyncer.getInstance().fetchServerTime((time, deviceId, dpass) -> {
            sendRightsRequest(host, uri, params, callback, time, deviceId, dpass);
        });
    }

    /**
     * This is the main entry for signed GETs. params is captured by the lambda, not copied, so
     * changes the caller makes to the map before ServerTimeSyncer calls back can change what is
     * sent.
     */
    public void getAsyncRequest(String host, String uri, Map<String, Object> params, ResponseCallback callback) {
        ServerTimeSyncer.getInstance().fetchServerTime((time, deviceId, dpass) -> {
            sendSignedRequest(host, uri, params, callback, time, deviceId, dpass);
        });
    }

    /**
     * Signed POST with the JSON config flag true, after the same ServerTimeSyncer step as
     * getAsyncRequest.
     */
    public void postSecureRequest(String host, String uri, Map<String, Object> params, ResponseCallback callback) {
        ServerTimeSyncer.getInstance().fetchServerTime((time, deviceId, dpass) -> {
            sendSecureRequest(host, uri, params, callback, time, deviceId, dpass);
        });
    }

    /**
     * Signed POST with the JSON config flag false, after the same ServerTimeSyncer step. Most
     * write operations in this class use it.
     */
    public void postPlainRequest(String host, String uri, Map<String, Object> params, ResponseCallback callback) {
        ServerTimeSyncer.getInstance().fetchServerTime((time, deviceId, dpass) -> {
            sendPlainRequest(host, uri, params, callback, time, deviceId, dpass);
        });
    }

    /**
     * Sends a GET with the default config and no signature step. callback is wrapped in
     * JsonResultHandler instead of CallbackForwarder, so that class handles the response.
     */
    public void postWithCallback(String host, String uri, Map<String, Object> params, ResponseCallback callback) {
        HttpService service = Logger.getInstance().getService(HttpService.class);
        if (service != null) {
            service.getAsync(host, uri, params, RequestConfig.getDefaultConfig(), new JsonResultHandler(callback));
        }
    }

    /**
     * app_key is a fixed value in the code. userId and jwtToken are sent with it on the signed
     * POST path.
     */
    public void checkJwt(String userId, String jwtToken, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("user_id", userId);
        params.put("jwt", jwtToken);
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getUserApiPath(), "/auth/checkJwt", params, callback);

    }

    public void requestLawDraftingQuery(ResponseCallback callback) {
        getAsyncRequest(ServerEnv.getApiHost(), ServerEnv.getApiPath() + "/law/config/drafting/query", null,
                callback);
    }

    public void requestAiConfig(ResponseCallback callback) {
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/ai/config", null, callback);

    }

    /**
     * Returns url untouched, without the percent escaping below, when url is empty or params is
     * null. Entries are appended in the map's iteration order, which a HashMap does not fix. Keys
     * and values are added via toString without encoding. Example: "h/p" with {a=1} becomes
     * "h/p?a=1".
     */
    public String appendQueryParams(String url, Map<String, Object> params) {
        if (CommonUtils2.isEmptyText(url) || params == null) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        if (!params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Whether the builder is still empty decides if this is the first entry. If url
                // already ends with '?', the first entry adds no separator, and the builder
                // becomes non-empty once that key is written.
                if (CommonUtils2.isEmptyText(query.toString())) {
                    if (!url.endsWith("?")) {
                        query.append("?");
                    }
                } else {
                    query.append("&");
                }
                query.append(entry.getKey());
                query.append("=");
                query.append(entry.getValue());
            }
        }
        // Example for the escape below: a trailing value of 50% becomes 50%25, while an existing
        // %2F is kept because two hex digits follow the sign.
        url += query.toString();
        // Escape any '%' that does not start a valid percent-encoded sequence
        return url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");

    }

    public void requestIndividuationFlag(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/individuation/get_flag", params, callback);

    }

    /**
     * device is fixed to android, and the request goes to the Jstore path.
     */
    public void checkAppUpdate(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("device", "android");
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), "/appinfo/checkUpdate", params, callback);
    }

    /**
     * Builds a fixed download page address with optional point_from and uid, both after the '#'
     * and so part of the fragment. Example: from "home" with user id "42" gives
     * ...#/kcDownload?point_from=home&uid=42; an empty from gives ...#/kcDownload?uid=42. No value
     * is URL-encoded.
     */
    public String buildDownloadUrl(String from) {
        String url = "https://web.example/yuqingwebapp/yuqingapp/#/kcDownload";
        if (!CommonUtils2.isEmptyText(from)) {
            url += "?point_from=" + from;
        }
        // uid is added only for a non-empty user id. It is joined with '&' when point_from has
        // already put a '?' into the string.
        if (!CommonUtils2.isEmptyText(UserSession.getUserId())) {
            url += (url.contains("?") ? "&uid=" : "?uid=") + UserSession.getUserId();
        }
        return url;

    }

    /**
     * Sends condition_id together with module, title and the subscription flag. biz_type is fixed
     * to COMMON, as in the other search_condition calls.
     */
    public void updateSearchCondition(String type, boolean flag, String title, String conditionId,
            ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", type);
        params.put("is_subscribe", flag);
        params.put("biz_type", "COMMON");
        params.put("condition_id", conditionId);
        params.put("title", title);
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/search_condition/update", params, callback);
    }

    /**
     * Collects each condition's id in list order, so an empty list sends an empty condition_ids
     * array. condition_ids is an Object array from toArray, and delete_all carries forceDelete.
     */
    public void deleteSearchConditions(String type, List<SearchConditionInfo.ListDTO> conditions,
            boolean forceDelete, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", type);
        List<String> ids = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(conditions)) {
            for (SearchConditionInfo.ListDTO row : conditions) {
                ids.add(row.getCondition_id());
            }

        }

        params.put("biz_type", "COMMON");
        params.put("condition_ids", ids.toArray());
        params.put("delete_all", forceDelete);
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search_condition/delete", params, callback);
    }

    /**
     * monitor_type is fixed to STOCK_MONITOR, and the subject is wrapped the same way as in
     * addMonitorMember.
     */
    public void deleteMonitorMember(String groupId, String subjectId, String subjectName, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", "STOCK_MONITOR");
        params.put("group_id", groupId);
        params.put("select_subject", new GroupSubject(subjectName, 1, subjectId));
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/delete_member", params, callback);

    }

    /**
     * With deleteAll true, visit_type is visitType and biz_code is derived from type. With
     * deleteAll false, visit_type is -1 and record_ids comes from recordIds, which must then be
     * non-null.
     */
    public void deleteVisitLogs(int type, int visitType, boolean deleteAll, List<String> recordIds, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("delete_all", deleteAll);
        params.put("visit_type", !deleteAll ? -1 : visitType);
        if (deleteAll) {
            params.put("biz_code", SearchParamHelper.getSearchTypeName(type));
        } else {
            // record_ids is sent as an Object array. recordIds is read only on this branch.
            params.put("record_ids", recordIds.toArray());
        }

        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getJstorePath(),
                "/visitlog/delete", params, callback);
    }

    /**
     * type is fixed, so the method takes only the callback. It is sent on the user API path.
     */
    public void receiveRetentionActivity(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "NEW_USER_RETENTION");
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getUserApiPath(), "/activity/custom/receive", params, callback);

    }

    /**
     * content is passed as a ready-made string. isSameSearchCondition sends the same module,
     * biz_type and content keys for its comparison.
     */
    public void saveSearchCondition(String type, String title, String content, boolean subscribe, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", type);
        params.put("title", title);
        params.put("is_subscribe", subscribe);
        params.put("biz_type", "COMMON");
        params.put("content", content);
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search_condition/save", params, callback);

    }

    /**
     * Asks for a fixed 20 rows per page.
     */
    public void requestBatchExport(String batchId, int page, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("batch_id", batchId);
        params.put("page_size", 20);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                "/batch_export/enterprise_query", params, callback);

    }

    public void requestPopupFlag(ResponseCallback callback) {
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/popup/activity/is_popup", null,
                callback);
    }

    /**
     * No title or subscription flag is sent here, only module, biz_type COMMON and content.
     */
    public void isSameSearchCondition(String type, String content, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", type);
        params.put("biz_type", "COMMON");
        params.put("content", content);
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search_condition/is_same_condition",
                params, callback);
    }

    /**
     * When not logged in, it returns at once and callback is never invoked. isProtected goes out
     * as visit_type, and ext is added only when non-null.
     */
    public void addVisitLog(int type, int isProtected, String keyword, AddSearchExtData ext,
            ResponseCallback callback) {
        if (!LoginHelper.isLoggedIn()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("content", keyword);
        // The session id comes from SearchParamHelper.buildRequestKey, called with a null first
        // argument and the keyword.
        String requestKey = SearchParamHelper.buildRequestKey(null, keyword);

        params.put("session_id", requestKey);
        params.put("biz_code", SearchParamHelper.getSearchTypeName(type));
        params.put("visit_type", isProtected);
        if (ext != null) {
            params.put("ext", ext);
        }

        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), "/visitlog/add", params, callback);

    }

    /**
     * Builds the same map shape as deleteMonitorMember. This method takes subjectName before
     * subjectId.
     */
    public void addMonitorMember(String groupId, String subjectName, String subjectId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", "STOCK_MONITOR");
        params.put("group_id", groupId);
        params.put("select_subject", new GroupSubject(subjectName, 1, subjectId));
        postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/add_member", params, callback);
    }

    /**
     * Returns without a request when not logged in, so callback is never invoked.
     */
    public void requestSearchCondition(String module, String conditionId, int pageNum, int pageSize, ResponseCallback callback) {
        if (!LoginHelper.isLoggedIn()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("biz_type", "COMMON");
        params.put("module", module);
        params.put("page", pageNum);
        params.put("page_size", pageSize);
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search_condition/list", params, callback);

    }

    /**
     * TextUtils.equals accepts null, so a null type simply skips the extra v=v3 that only
     * COMPANY_SEARCH gets.
     */
    public void requestSearchConditionConfig(String type, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        if (TextUtils.equals(type, "COMPANY_SEARCH")) {
            params.put("v", "v3");
        }
        getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search/condition_config", params, callback);

    }

    /**
     * Search types 0–4 and 9 send page_size. Every other type sends pagesize together with is_app
     * and source.
     */
    private void requestSearchByType(int page, String keyword, int searchType, FilterData filters,
            ResponseCallback callback, Integer tick) throws Exception {
        // Builds a fresh map on each call; the tick argument is not read.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("keyword", keyword);
        // These search types take "page_size"; the others use the legacy paging keys
        if (searchType == 0 || searchType == 1 || searchType == 2 || searchType == 4 || searchType == 3
                || searchType == 9) {
            params.put("page_size", 10);
        } else {
            params.put("pagesize", 10);
            params.put("is_app", 1);
            params.put("source", "yuqing_app");
        }

        // Filters are merged after the paging keys but before show_risk is set for type 0. Filters
        // can therefore replace page or keyword, but not show_risk for that type.
        SearchParamHelper.fillFilterParams(searchType, filters, params);
        // Dispatch example: type 0 posts to the company search with show_risk 1. Types 1 and 6 hit
        // the same person search path, but 6 carries pagesize, is_app and source. Type 5 goes
        // through postRightsRequest, a signed GET with the silent config. Any other type, such as
        // 7, builds the map and sends nothing, so callback is never invoked.
        if (searchType == 0) {
            params.put("show_risk", 1);
            postSecureRequest(ServerEnv.getApiHost() + "/enterprise_info_app/V1",
                    "/search/vip/company_search_app", params, callback);
        } else if (searchType == 1) {
            postSecureRequest(ServerEnv.getApiHost() + "/open/person_search/v1", "/search/vip/query", params,
                    callback);
        } else if (searchType == 2) {
            postSecureRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search/vip/risk_search", params,
                    callback);
        } else if (searchType == 3) {
            postSecureRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                    "/enterprise/intellectual_property/trademark/vip/list", params, callback);
        } else if (searchType == 4) {
            postSecureRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                    "/enterprise/intellectual_property/patent_info/vip/list", params, callback);
        } else if (searchType == 5) {
            postRightsRequest(ServerEnv.getApiHost() + "/enterprise_info_app/V1", "/rights/search", params,
                    callback);
        } else if (searchType == 6) {
            postSecureRequest(ServerEnv.getApiHost() + "/open/person_search/v1", "/search/vip/query", params,
                    callback);
        } else if (searchType == 9) {
            postSecureRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                    "/enterprise/enter_announce/vip/search", params, callback);
        }

    }

    /**
     * With showRisk off, both page_size and show_risk are sent as 0.
     */
    private void requestCompanySearch(int page, String bizCode, boolean showRisk, int searchType, FilterData filters,
            ResponseCallback callback, Integer tick) throws Exception {
        // Builds a fresh map on each call. biz_code is added only when non-empty, and no keyword
        // is sent.
        HashMap<String, Object> companyParam = new HashMap<>();
        companyParam.put("page", page);
        if (!CommonUtils2.isEmptyText(bizCode)) {
            companyParam.put("biz_code", bizCode);
        }

        if (showRisk) {
            companyParam.put("page_size", 10);
            companyParam.put("show_risk", 1);
        } else {
            companyParam.put("page_size", 0);
            companyParam.put("show_risk", 0);
        }

        // Filters are merged after page_size and show_risk, so a filter entry with either key
        // replaces the value chosen above.
        SearchParamHelper.fillFilterParams(searchType, filters, companyParam);
        // Uses the same endpoint and base path as search type 0 in requestSearchByType.
        postSecureRequest(ServerEnv.getApiHost() + "/enterprise_info_app/V1", "/search/vip/company_search_app",
                companyParam, callback);

    }

    /**
     * tick is not read.
     */
    private void requestNearbySearch(int page, String keyword, double latitude, double longitude, double radius,
            FilterData filters, ResponseCallback callback, Integer tick) throws Exception {
        // Unlike the other search builders, this one sends through postPlainRequest, which uses
        // the JSON config with false.
        Map<String, Object> nearbyParams = new HashMap<>();
        nearbyParams.put("page", page);
        nearbyParams.put("page_size", 10);
        nearbyParams.put("is_app", 1);
        nearbyParams.put("source", "yuqing_app");
        nearbyParams.put("keyword", keyword);
        nearbyParams.put("around", new AroundNearbyData(latitude, longitude, radius));
        // Only when getFilters() is non-empty is setAround(null) called on filters.getParams() and
        // the filter entries merged. They go in last, so a shared key such as page or keyword
        // replaces the value set above.
        if (filters != null && !CommonUtils2.isEmptyMap(filters.getFilters())) {
            filters.getParams().setAround(null);
            nearbyParams.putAll(filters.getFilters());
        }

        postPlainRequest(ServerEnv.getApiHost() + "/enterprise_info_app/V1",
                "/search/vip/nearby_search", nearbyParams, callback);
    }
}
