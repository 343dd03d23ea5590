/*
 * Builds and sends the app's backend requests and builds a few page URLs. Each public endpoint
 * method fills a parameter map and passes it to one of a few private senders, which fetch the
 * HttpClient and HeaderManager services from AppLogger's container on every call. The signed
 * senders are given to RequestDispatcher as callbacks. When such a callback is invoked with a
 * timestamp, dpass and device id, it first rewrites the signing and device headers on the
 * HeaderManager and only then issues the GET or POST. Unsigned posts, SSE streams, uploads and the
 * synchronous calls skip the dispatcher and the signature step. The Delayed search methods return
 * a handle for a timed chain that ends in one of the signed senders.
 */
package com.evtanix.yuqing.network;

import android.text.TextUtils;

import com.evtanix.yuqing.RequestDispatcher;
import com.evtanix.yuqing.bean.search.AddSearchExtData;
import com.evtanix.yuqing.bean.search.AroundNearbyData;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.GroupSubject;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.http.HttpClient;
import com.evtanix.yuqing.http.callback.UploadCallback;
import com.evtanix.yuqing.http.policy.RequestPolicy;
import com.evtanix.yuqing.network.callback.ApiCallback;
import com.evtanix.yuqing.network.callback.PlainCallback;
import com.evtanix.yuqing.resources.device.DeviceUtils;
import com.evtanix.yuqing.service.AppLogger;
import com.evtanix.yuqing.service.header.HeaderManager;
import com.evtanix.yuqing.session.LoginManager;
import com.evtanix.yuqing.session.UserSession;
import com.evtanix.yuqing.utils.DeviceInfoUtils;
import com.evtanix.yuqing.utils.SignUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.file.MimeUtils;
import com.evtanix.yuqing.utils.search.SearchParamUtils;
import com.evtanix.yuqing.widget.web.LocationData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.sse.EventSourceListener;

/**
 * Holds no state apart from the singleton. Every call looks its services up again, so a missing
 * HttpClient or HeaderManager is detected per call rather than at construction.
 */
public class ApiClient {
    
    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object.
     */
    private static volatile ApiClient instance;
    
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ApiClient() {
    }

    public static ApiClient getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * GET sender behind sendRequest. It signs the headers with the values the dispatcher supplied,
     * then issues a GET with caching turned off. If the container has no HttpClient, nothing is
     * sent and the listener is never called.
     */
    private void sendRequestNoCache(String baseUrl, String url, Map<String, Object> params, ResponseListener listener, double t, String dpass, String deviceId) {
        // Runs before the client call, so the headers are already rewritten by the time the
        // request is issued.
        addSignHeaders(t, dpass, deviceId);
        
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client != null) {
            // Every listener-based sender wraps the listener in ApiCallback, except
            // sendRequestWithDefaultCallback.
            client.get(baseUrl, url, params, RequestPolicy.cache(false), new ApiCallback(listener));
        }
    }

    /**
     * Signed GET with caching on. The lambda forwards the dispatcher's t, dpass and deviceId to
     * sendRequestWithCache. The aggregation, company and type-routed searches send through here;
     * the exceptions are search type 5 and the nearby search.
     */
    public void sendRequestFlagged(String baseUrl, String url, Map<String, Object> params, ResponseListener listener) {
        RequestDispatcher.getDispatcher().dispatch((t, dpass, deviceId) -> sendRequestWithCache(baseUrl, url, params, listener, t, dpass, deviceId));
    }

    /**
     * POST sender behind sendRequestPlain, using RequestPolicy.normal(). params is a raw Map, so
     * callers that pass null, such as getAvatarUrl and getAiConfig, reach client.post with a null
     * map.
     */
    private void sendSignedPost(String baseUrl, String url, Map params, ResponseListener listener, double t, String dpass, String deviceId) {
        addSignHeaders(t, dpass, deviceId);
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client != null) {
            client.post(baseUrl, url, params, RequestPolicy.normal(), new ApiCallback(listener));
        }
    }

    /**
     * Signed POST with RequestPolicy.alt(). Within this class only requestSearchByType uses it,
     * for search type 5.
     */
    public void sendRequestAlt(String baseUrl, String url, Map<String, Object> params, ResponseListener listener) {
        RequestDispatcher.getDispatcher().dispatch((t, dpass, deviceId) -> sendSignedPostAlt(baseUrl, url, params, listener, t, dpass, deviceId));
    }

    /**
     * Follows the same steps as sendSignedPost; only the policy object differs.
     */
    private void sendSignedPostAlt(String baseUrl, String url, Map params, ResponseListener listener, double t, String dpass, String deviceId) {
        addSignHeaders(t, dpass, deviceId);
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client != null) {
            client.post(baseUrl, url, params, RequestPolicy.alt(), new ApiCallback(listener));
        }
    }

    /**
     * Signed GET without cache. The sender names do not reveal the HTTP method, so check which one
     * a call uses before changing it: sendRequest means GET and sendRequestPlain means POST.
     */
    public void sendRequest(String baseUrl, String url, Map<String, Object> params, ResponseListener listener) {
        RequestDispatcher.getDispatcher().dispatch((t, dpass, deviceId) -> sendRequestNoCache(baseUrl, url, params, listener, t, dpass, deviceId));
    }

    /**
     * Signed POST. Most endpoints in this class use this path.
     */
    public void sendRequestPlain(String baseUrl, String url, Map<String, Object> params, ResponseListener listener) {
        RequestDispatcher.getDispatcher().dispatch((t, dpass, deviceId) -> sendSignedPost(baseUrl, url, params, listener, t, dpass, deviceId));
    }

    /**
     * Posts directly, without the dispatcher and without touching any headers, using
     * RequestPolicy.plain().
     */
    public void sendUnsignedRequest(String baseUrl, String url, Map<String, Object> params, ResponseListener listener) {
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client != null) {
            client.post(baseUrl, url, params, RequestPolicy.plain(), new ApiCallback(listener));
        }
    }

    /**
     * Also unsigned and not dispatched. It differs from the other POST senders in wrapping the
     * listener in PlainCallback instead of ApiCallback.
     */
    public void sendRequestWithDefaultCallback(String baseUrl, String url, Map<String, Object> params, ResponseListener listener) {
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client != null) {
            client.post(baseUrl, url, params, RequestPolicy.normal(), new PlainCallback(listener));
        }
    }

    /**
     * Cache-enabled counterpart of sendRequestNoCache; only RequestPolicy.cache(true) differs.
     */
    private void sendRequestWithCache(String baseUrl, String url, Map<String, Object> params, ResponseListener listener, double t, String dpass, String deviceId) {
        addSignHeaders(t, dpass, deviceId);
        
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client != null) {
            client.get(baseUrl, url, params, RequestPolicy.cache(true), new ApiCallback(listener));
        }
    }

    /**
     * Opens a server-sent-events stream. Events go straight to sseListener rather than to a
     * ResponseListener, and no signing headers are written first.
     */
    public void streamSse(String baseUrl, String url, Map<String, Object> params, EventSourceListener sseListener) {
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client != null) {
            client.sse(baseUrl, url, params, RequestPolicy.normal(), sseListener);
        }
    }

    /**
     * Takes its host from getSseHost rather than getHost, joined with the API path. The query is
     * the only parameter.
     */
    public void streamAiSearch(String query, EventSourceListener sseListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        streamSse(BaseUrlProvider.getSseHost() + BaseUrlProvider.getApiPath(), "/ai_search/sse", params, sseListener);
    }

    /**
     * Sends an empty, non-null map, unlike the endpoints that pass null.
     */
    public void getAppPurchaseConfig(ResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getPayPath(), "/config/app_purchase_config", params, listener);
    }

    /**
     * TextUtils.equals accepts a null type. Only the exact value COMPANY_SEARCH adds v=v3, so
     * "company_search" sends the type alone.
     */
    public void getSearchConditionConfig(String type, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        if (TextUtils.equals(type, "COMPANY_SEARCH")) {
            params.put("v", "v3");
        }
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/search/condition_config", params, listener);
    }

    /**
     * Two modes share one endpoint. With deleteAll true, the body holds delete_all, the given
     * visit_type and a biz_code derived from type. With deleteAll false, visit_type is forced to
     * -1 and the selected ids go in record_ids. Example: deleteAll=false with logIds ["a","b"]
     * sends delete_all=false, visit_type=-1 and record_ids=[a,b].
     */
    public void deleteVisitLogs(int type, int visitType, boolean deleteAll, List<String> logIds, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("delete_all", deleteAll);
        params.put("visit_type", deleteAll ? visitType : -1);
        if (deleteAll) {
            params.put("biz_code", SearchParamUtils.getBizCode(type));
        } else {
            // logIds is read only on this branch and must be non-null here. toArray puts an
            // Object[] into the map rather than the list itself.
            params.put("record_ids", logIds.toArray());
        }
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getAppPath(), "/visitlog/delete", params, listener);
    }

    /**
     * Always reports the platform as android, and sends through the signed POST path.
     */
    public void checkAppUpdate(ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("device", "android");
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getAppPath(), "/appinfo/checkUpdate", params, listener);
    }

    // Replaces the dpass and signature headers; the signature covers timestamp, dpass and user agent.
    private void applySignHeaders(HeaderManager header, double t, String dpass, String deviceId) {
        // The Android- prefix is part of the signed text; this method does not send the user agent
        // as a header of its own.
        String userAgent = "Android-" + DeviceUtils.getUserAgent(AppLogger.getContext());
        // Example: t=12.5, dpass "ab" and user agent "X" give as#12.5#dpassab#Android-X#as. There
        // is no # between the literal dpass and its value. Because t is a double, Java prints it
        // with a decimal point, and values of 1e7 or more in scientific form such as 1.7E9, both
        // here and in the header suffix.
        String raw = "as#" + t + "#dpass" + dpass + "#" + userAgent + "#as";
        // Without a HeaderManager the method writes nothing and returns.
        if (header != null) {
            // Both hs-dpass and hs-sign are removed before being put again; hs-device is only put.
            header.removeHeader("hs-dpass");
            header.removeHeader("hs-sign");
            header.putHeader("hs-dpass", dpass);
            header.putHeader("hs-device", deviceId);
            // The value is the signature, then |, then the same t (for example <sig>|12.5), so the
            // signed timestamp travels with the signature.
            header.putHeader("hs-sign", SignUtils.sign(raw) + "|" + t);
        }
    }

    public void getBannerList(int moduleType, ResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        String url = "";
        switch (moduleType) {
            case 0:
                url = "/banner/company/list?source=app";
                break;
            case 1:
                url = "/banner/person/list?source=app";
                break;
            case 2:
                url = "/banner/risksearch/list?source=app";
                break;
            case 3:
                url = "/banner/trademark/list?source=app";
                break;
            case 4:
                url = "/banner/patent/list?source=app";
                break;
            case 5:
                url = "/banner/copyright/list?source=app";
                break;
            case 9:
                url = "/banner/search_tender/list?source=app";
                break;
        }
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getAppPath(), url, params, listener);
    }

    /**
     * Returns without a request or a callback when no user is logged in. session_id comes from
     * SearchParamUtils.getSessionId with null and the description, and ext is added only when
     * extData is non-null.
     */
    public void addVisitLog(int type, int visitType, String des, AddSearchExtData extData, ResponseListener listener) {
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", des);
        params.put("session_id", SearchParamUtils.getSessionId(null, des));
        params.put("biz_code", SearchParamUtils.getBizCode(type));
        params.put("visit_type", visitType);
        if (extData != null) {
            params.put("ext", extData);
        }
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getAppPath(), "/visitlog/add", params, listener);
    }

    /**
     * key and value are generic, so this one endpoint updates any single user field. The base is
     * getUserPath on its own, without getHost in front, unlike most endpoints here.
     */
    public void updateUserInfo(String key, Object value, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("value", value);
        sendRequestPlain(BaseUrlProvider.getUserPath(), "/update", params, listener);
    }

    /**
     * Multipart upload with the File under the form key file. It bypasses the dispatcher and
     * writes no signing headers. Without an HttpClient nothing is sent and the listener is not
     * called.
     */
    public void uploadAvatar(File file, ResponseListener listener) {
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("file", file);
            client.uploadMultipart(BaseUrlProvider.getUserPath(), "/upload_avatar", params, RequestPolicy.multipart(), new ApiCallback(listener));
        }
    }

    /**
     * orgType is boxed to Integer and sent under type, alongside the upper-case V key set to V1.
     */
    public void getEnterpriseInfoPopup(String orgId, int orgType, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("type", Integer.valueOf(orgType));
        params.put("V", "V1");
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise_info/popup", params, listener);
    }

    public void getHonorDetail(String key, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise/label/honor/detail", params, listener);
    }

    /**
     * Both ids are put as given; HashMap accepts null values, so a null chartCode still appears as
     * a key.
     */
    public void getTopChartDetail(String orgId, String chartCode, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("chart_code", chartCode);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise/label/top/detail", params, listener);
    }

    /**
     * One-shot POST for the query, unlike streamAiSearch, which sends the same query key over SSE.
     */
    public void recognizeIntention(String query, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/ai_search/intention_recognition", params, listener);
    }

    /**
     * The four getSecretUrl methods differ only in the fixed suffix appended to getSecretHost.
     * They build strings and send nothing.
     */
    public String getSecretUrlA() {
        return BaseUrlProvider.getSecretHost() + "KF5MjM0MTMB5";
    }

    public String getSecretUrlB() {
        return BaseUrlProvider.getSecretHost() + "K75MjU0NjIB5";
    }

    public String getSecretUrlC() {
        return BaseUrlProvider.getSecretHost() + "KEBMjMyNTEB5";
    }

    public String getSecretUrlD() {
        return BaseUrlProvider.getSecretHost() + "KEBMjMyNDMB5";
    }

    /**
     * A fragment-style route on the main host; buildFeedbackUrl extends it.
     */
    public String getFeedbackUrl() {
        return BaseUrlProvider.getHost() + "/yuqingwebapp/yuqingapp/#/feedback";
    }

    /**
     * Falls back to the bare feedback URL if any of the three arguments is empty, so a partial set
     * is never appended. Otherwise, for example, id=7, name=abc, isOrg=1 gives
     * <feedback>/submit?id=7&name=abc&is_org=1, with the values inserted as given.
     */
    public String buildFeedbackUrl(String id, String name, String isOrg) {
        if (CommonUtils2.isEmpty(id) || CommonUtils2.isEmpty(name) || CommonUtils2.isEmpty(isOrg)) {
            return getFeedbackUrl();
        }
        return getFeedbackUrl() + "/submit?id=" + id + "&name=" + name + "&is_org=" + isOrg;
    }

    /**
     * Builds the download page URL on a fixed web host. point_from is added only when pathStr is
     * non-empty, and uid is appended only when UserSession has a non-empty user id.
     */
    public String getDownloadUrl(String pathStr) {
        String url = CommonUtils2.isEmpty(pathStr) ? "https://web.example/yuqingwebapp/yuqingapp/#/kcDownload" : "https://web.example/yuqingwebapp/yuqingapp/#/kcDownload?point_from=" + pathStr;
        return CommonUtils2.isEmpty(UserSession.getUserId()) ? url : url + "?uid=" + UserSession.getUserId();
    }

    public String getWithdrawUrl() {
        return "https://account.example/bindingCheck/mobileAccountWithdraw.html#/";
    }

    public String getHelpUrl() {
        return "https://help.example/new/server/html/4910.html";
    }

    // Appends the params as a query string and escapes any '%' that does not start a percent-encoded byte.
    public String buildUrl(String url, Map<String, Object> params) {
        // An empty url or null params returns url untouched, with no % escaping.
        if (!CommonUtils2.isEmpty(url) && params != null) {
            StringBuilder builder = new StringBuilder();
            // With an empty map the builder stays empty, and only the % escaping below is applied
            // to url.
            if (!params.isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // The builder is empty only before the first entry, so the first parameter
                    // gets the ? separator and later ones get &. A url already ending in ? gets no
                    // second one: "a?" with {x=1} becomes "a?x=1".
                    if (CommonUtils2.isEmpty(builder.toString())) {
                        if (!url.endsWith("?")) {
                            builder.append("?");
                        }
                    } else {
                        builder.append("&");
                    }
                    builder.append(entry.getKey());
                    builder.append("=");
                    // Values are appended in their toString form, unencoded. Parameter order
                    // follows the map's iteration order, which for a HashMap is not fixed.
                    builder.append(entry.getValue());
                }
            }
            // Escaping runs over the whole string, base included. "a?q=50%" becomes "a?q=50%25",
            // while "%2F" is kept because two hex digits follow. An existing "%25" also stays as
            // it is, so running the method twice does not double-escape it.
            url = (url + builder).replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        }
        return url;
    }

    /**
     * Posts the caller's time to a fixed clock host outside BaseUrlProvider, without signing or
     * the dispatcher.
     */
    public void getServerTime(long time, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("time", time);
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client != null) {
            client.post("https://clock.example", "/servertime", params, RequestPolicy.normal(), new ApiCallback(listener));
        }
    }

    /**
     * Sends app_key, the user id and the token as a signed GET to the auth path.
     */
    public void checkJwt(String userId, String jwt, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("user_id", userId);
        params.put("jwt", jwt);
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getAuthPath(), "/auth/checkJwt", params, listener);
    }

    public void updateWechatInfo(String openId, String unionId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("union_id", unionId);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/wechat/update_info", params, listener);
    }

    /**
     * Passes null params, as getNickname does, and uses the user path alone as the base.
     */
    public void getAvatarUrl(ResponseListener listener) {
        sendRequestPlain(BaseUrlProvider.getUserPath(), "/avatar_url", null, listener);
    }

    public void getNickname(ResponseListener listener) {
        sendRequestPlain(BaseUrlProvider.getUserPath(), "/nickname", null, listener);
    }

    /**
     * long_login is always "1"; status is passed through from the caller.
     */
    public void verifyScanLogin(String qrId, String status, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("qr_id", qrId);
        params.put("long_login", "1");
        params.put("status", status);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getAuthPath(), "/verify/verify_scan_login", params, listener);
    }

    /**
     * The signing headers are rewritten first, then the device headers. Both steps use the same
     * HeaderManager, which may be null, and each step checks for that.
     */
    private void addSignHeaders(double t, String dpass, String deviceId) {
        HeaderManager header = AppLogger.getContainer().getService(HeaderManager.class);
        applySignHeaders(header, t, dpass, deviceId);
        addDeviceHeaders(header);
    }

    /**
     * Refreshes device-info, net-info and risk on every signed call. The synchronous methods call
     * only this, so they refresh these three headers but never rewrite the signature.
     */
    private void addDeviceHeaders(HeaderManager header) {
        if (header != null) {
            header.putHeader("device-info", DeviceInfoUtils.getDeviceInfo());
            header.putHeader("net-info", DeviceInfoUtils.getNetInfo());
            header.putHeader("risk", DeviceInfoUtils.getRiskInfo());
        }
    }

    /**
     * Returns silently when no user is logged in. biz_code goes into the url as a query string,
     * and the params map stays empty.
     */
    public void getVisitLogClassified(int visitType, ResponseListener listener) {
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getAppPath(), "/visitlog/classified/list?biz_code=" + SearchParamUtils.getBizCode(visitType), params, listener);
    }

    /**
     * visit_source is fixed to APP, and the single moduleType string is sent under the plural key
     * module_types.
     */
    public void getModuleConfigDetail(String moduleType, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_types", moduleType);
        params.put("visit_source", "APP");
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getPayPath(), "/config/module_config/detail", params, listener);
    }

    public void getModuleSwitchDetail(String moduleTypes, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_types", moduleTypes);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/config/module_switch/detail", params, listener);
    }

    public void getMemberPopup(String permissionKey, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission_key", permissionKey);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getPayPath(), "/config/get_member_popup", params, listener);
    }

    public void getAiConfig(ResponseListener listener) {
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/ai/config", null, listener);
    }

    public void getChatGrayConfig(ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "ifind_chat");
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/gray/config", params, listener);
    }

    /**
     * Splits host and path differently from most calls: the API path is prefixed to the url
     * argument and the base is the bare host. addLawDialogue does the same.
     */
    public void getLawDraftingConfig(ResponseListener listener) {
        sendRequestPlain(BaseUrlProvider.getHost(), BaseUrlProvider.getApiPath() + "/law/config/drafting/query", null, listener);
    }

    public void getFeedbackUnreadNum(ResponseListener listener) {
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/feedback/unread_num", null, listener);
    }

    /**
     * Pages have a fixed size of 10. page is passed as given, so the caller decides whether
     * counting starts at 0 or 1.
     */
    public void getPushRecordList(String conditionId, int page, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", Integer.valueOf(page));
        params.put("condition_id", conditionId);
        params.put("page_size", 10);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/push_record/list", params, listener);
    }

    public void updateRecommendFlag(boolean flag, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", Boolean.valueOf(flag));
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/config/individuation/recommend/update_flag", params, listener);
    }

    /**
     * Blocking GET with caching off that either returns the raw body or throws. It writes device
     * headers only, not signing headers. Any exception inside the try, including one from
     * reportError, is rethrown wrapped in a RuntimeException.
     */
    public String executeSyncGet(String baseUrl, String url, Map<String, Object> params) throws RuntimeException {
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        HeaderManager headers = AppLogger.getContainer().getService(HeaderManager.class);
        if (client != null) {
            try {
                addDeviceHeaders(headers);
                HttpClient.HttpResult result = client.getSync(baseUrl, url, params, RequestPolicy.cache(false));
                if (result != null) {
                    // A body the client did not parse as JSON is returned without a status check.
                    if (result.json == null) {
                        return result.body;
                    }
                    // A missing status_code reads as -1, so only an explicit 0 counts as success.
                    // For example, {"status_code":3,"status_msg":"x"} reports (3, "x") and then
                    // throws Request Error.
                    int code = result.json.optInt("status_code", -1);
                    String msg = result.json.optString("status_msg");
                    if (code == 0) {
                        return result.body;
                    }
                    // The error is reported before the throw below, so the HeaderManager receives
                    // it even though the caller only sees the exception.
                    if (headers != null) {
                        headers.reportError(code, msg);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Reached when the client is missing, the result is null or the status is non-zero.
        throw new RuntimeException("Request Error");
    }

    /**
     * Same handling as executeSyncGet, but it calls postSync with RequestPolicy.normal(), the
     * policy the signed POST path also uses.
     */
    public String executePostSync(String baseUrl, String url, Map<String, Object> params) throws RuntimeException {
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        HeaderManager headers = AppLogger.getContainer().getService(HeaderManager.class);
        if (client != null) {
            try {
                addDeviceHeaders(headers);
                HttpClient.HttpResult result = client.postSync(baseUrl, url, params, RequestPolicy.normal());
                if (result != null) {
                    if (result.json == null) {
                        return result.body;
                    }
                    // Same status rule as the GET: an absent status_code becomes -1 and counts as
                    // a failure.
                    int code = result.json.optInt("status_code", -1);
                    String msg = result.json.optString("status_msg");
                    if (code == 0) {
                        return result.body;
                    }
                    if (headers != null) {
                        headers.reportError(code, msg);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("Request Error");
    }

    public void isPopup(ResponseListener listener) {
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/popup/activity/is_popup", null, listener);
    }

    /**
     * Uses the auth path as its base, while the other popup calls use the API path.
     */
    public void getAppPopupType(ResponseListener listener) {
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getAuthPath(), "/app_popup/type", null, listener);
    }

    public void getPopupData(String popupId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", popupId);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/popup/data/get", params, listener);
    }

    /**
     * translateKey is sent under the key type.
     */
    public void addPopupCount(String translateKey, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", translateKey);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/popup/activity/add_popup_count", params, listener);
    }

    /**
     * Marks a popup as read with a signed GET, while getPopupData fetches it with a POST. Both
     * send the id under the same key.
     */
    public void readPopupData(String popupId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", popupId);
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/popup/data/read", params, listener);
    }

    /**
     * Sends the id as camel-case taskId. accomplishUserGradeTask uses task_id instead, and goes to
     * the auth path as a GET.
     */
    public void accomplishGradeTask(String taskId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getAppPath(), "/app_grade_task/accomplish", params, listener);
    }

    public void accomplishUserGradeTask(String taskId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getAuthPath(), "/app_grade_task/user_accomplish", params, listener);
    }

    /**
     * The base is the host plus a fixed user-behavior path rather than a BaseUrlProvider path;
     * confirmAgreement uses the same base.
     */
    public void checkAgreement(ResponseListener listener) {
        sendRequestPlain(BaseUrlProvider.getHost() + "/open/user_behavior/v1", "/user/agreement/check", null, listener);
    }

    /**
     * The List itself is put under types, not an array copy as in deleteVisitLogs.
     */
    public void confirmAgreement(List<String> types, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("types", types);
        sendRequest(BaseUrlProvider.getHost() + "/open/user_behavior/v1", "/user/agreement/confirm", params, listener);
    }

    /**
     * biz_type is always COMMON, matching the save, list, delete and is_same_condition calls,
     * which all identify conditions by module plus this fixed type.
     */
    public void updateSearchCondition(String module, boolean isSubscribed, String title, String conditionId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("is_subscribe", Boolean.valueOf(isSubscribed));
        params.put("biz_type", "COMMON");
        params.put("condition_id", conditionId);
        params.put("title", title);
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/search_condition/update", params, listener);
    }

    /**
     * Uses the fixed enterprise_info_app/V1 base that the company and nearby searches also use.
     */
    public void getEnterpriseInvoice(String orgId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        sendRequestPlain(BaseUrlProvider.getHost() + "/enterprise_info_app/V1", "/enterprise/vip/invoice", params, listener);
    }

    public void updateEnterpriseInfo(String orgId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise_info/update", params, listener);
    }

    /**
     * flag is always false. module is added only when non-null, so a null module leaves the key
     * out of the map entirely.
     */
    public void getHomepageModuleSwitch(String module, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", false);
        if (module != null) {
            params.put("module", module);
        }
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/homepage/operation_module_switch", params, listener);
    }

    public void getHomepageServices(ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("V", "v3");
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/homepage/all_service", params, listener);
    }

    /**
     * Requests only the first 3 results. The filter entries are merged last with putAll, so a
     * filter key named query, page or page_size replaces the value set above.
     */
    public void getInvestOrgSummary(String query, FilterData filterData, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        params.put("page", 1);
        params.put("page_size", 3);
        if (filterData != null && !CommonUtils2.isMapEmpty(filterData.getFilters())) {
            params.putAll(filterData.getFilters());
        }
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/search/group_product_invest_org/summary", params, listener);
    }

    /**
     * Optional fields are left out rather than sent empty: package_count when it is 0, and
     * sales_id and activity_id when they are empty. pid and paymode are always sent. Example:
     * packageId=5, packageCount=0, salesId="" sends pid=5 and paymode, plus activity_id only if
     * one is given.
     */
    public void createAlipayPayment(int packageId, int packageCount, String payMode, String salesId, String activityId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        if (packageCount != 0) {
            params.put("package_count", Integer.valueOf(packageCount));
        }
        if (!CommonUtils2.isEmpty(salesId)) {
            params.put("sales_id", salesId);
        }
        if (!CommonUtils2.isEmpty(activityId)) {
            params.put("activity_id", activityId);
        }
        params.put("pid", Integer.valueOf(packageId));
        params.put("paymode", payMode);
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getPayPath(), "/pay/sign_payment/alipay", params, listener);
    }

    /**
     * Sends the same fields as createAlipayPayment plus trade_type=APP, to the wxpay signing
     * endpoint.
     */
    public void createWxPayment(int packageId, int packageCount, String payMode, String salesId, String activityId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        if (packageCount != 0) {
            params.put("package_count", Integer.valueOf(packageCount));
        }
        if (!CommonUtils2.isEmpty(salesId)) {
            params.put("sales_id", salesId);
        }
        if (!CommonUtils2.isEmpty(activityId)) {
            params.put("activity_id", activityId);
        }
        params.put("pid", Integer.valueOf(packageId));
        params.put("paymode", payMode);
        params.put("trade_type", "APP");
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getPayPath(), "/pay/sign_payment/wxpay", params, listener);
    }

    public void getExportQuota(String permissionKey, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission_key", permissionKey);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getPayPath(), "/auth/get_export_quota", params, listener);
    }

    /**
     * Batch export results come 20 per page, a size fixed here.
     */
    public void getBatchExportPage(String batchId, int page, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", Integer.valueOf(page));
        params.put("batch_id", batchId);
        params.put("page_size", 20);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/batch_export/enterprise_query", params, listener);
    }

    public void getEnterpriseGrid(String orgId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise_info/grid", params, listener);
    }

    /**
     * The subject is wrapped in a GroupSubject with 1 as its middle argument, the same value
     * addMonitorMember and deleteMonitorMember pass.
     */
    public void moveMonitorGroup(String sourceGroupId, String targetGroupId, String subjectId, String subjectName, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("source_group_id", sourceGroupId);
        params.put("target_group_id", targetGroupId);
        params.put("select_subject", new GroupSubject(subjectId, 1, subjectName));
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/user_monitor/move_group", params, listener);
    }

    /**
     * monitor_type is fixed to STOCK_MONITOR in every group and member call here;
     * getUnreadMonitorNum is the only one that takes it from the caller.
     */
    public void addMonitorGroup(String groupName, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_name", groupName);
        params.put("monitor_type", "STOCK_MONITOR");
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/user_monitor/add_group", params, listener);
    }

    public void addMonitorMember(String groupId, String subjectId, String subjectName, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", "STOCK_MONITOR");
        params.put("group_id", groupId);
        params.put("select_subject", new GroupSubject(subjectId, 1, subjectName));
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/user_monitor/add_member", params, listener);
    }

    /**
     * The parameters come in the order groupId, subjectName, subjectId, unlike addMonitorMember,
     * which takes the id before the name. GroupSubject still receives the id first, then the name.
     */
    public void deleteMonitorMember(String groupId, String subjectName, String subjectId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", "STOCK_MONITOR");
        params.put("group_id", groupId);
        params.put("select_subject", new GroupSubject(subjectId, 1, subjectName));
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/user_monitor/delete_member", params, listener);
    }

    public void listStockMonitorMembers(ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", "STOCK_MONITOR");
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/user_monitor/list_group_member", params, listener);
    }

    public void updateEmail(String email, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/user_monitor/update_email", params, listener);
    }

    public void getUnreadMonitorNum(String monitorType, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", monitorType);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/user_monitor/unread_num", params, listener);
    }

    /**
     * Sends version V4; getEnterpriseExtra sends V5 under the same V key.
     */
    public void getEnterpriseBasic(String orgId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("V", "V4");
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise_info/vip/basic", params, listener);
    }

    public void getEnterpriseExtra(String orgId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("V", "V5");
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise_info/extra", params, listener);
    }

    public void getMessageAuthority(ResponseListener listener) {
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/message/authority", null, listener);
    }

    // Emits after a 300 ms delay on the main thread, then runs the request.
    public d.b.s.b_2 searchPatentAggsDelayed(String keyword, FilterData filters, ResponseListener listener) {
        // The lambda forwards keyword, filters and listener to requestPatentAggs.
        return d.b.l.m(keyword).h(300L, TimeUnit.MILLISECONDS).o(d.b.r.b.a.b()).r(tick -> requestPatentAggs(keyword, filters, listener, tick));
    }

    /**
     * Always the first page of 10. Filters are applied with search type 4, the number
     * requestSearchByType routes to the patent list, and the request is sent as a signed cached
     * GET through sendRequestFlagged.
     */
    private void requestPatentAggs(String keyword, FilterData filters, ResponseListener listener, String tick) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("page_size", 10);
        params.put("keyword", keyword);
        SearchParamUtils.applyFilters(4, filters, params);
        sendRequestFlagged(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise/intellectual_property/patent_info/aggs_v1", params, listener);
    }

    /**
     * Same chain and delay as searchPatentAggsDelayed, ending in requestTrademarkAggs.
     */
    public d.b.s.b_2 searchTrademarkDelayed(String keyword, FilterData filters, ResponseListener listener) {
        return d.b.l.m(keyword).h(300L, TimeUnit.MILLISECONDS).o(d.b.r.b.a.b()).r(tick -> requestTrademarkAggs(keyword, filters, listener, tick));
    }

    /**
     * Mirrors requestPatentAggs, using search type 3 (the trademark type in requestSearchByType)
     * and the trademark aggregation endpoint.
     */
    private void requestTrademarkAggs(String keyword, FilterData filters, ResponseListener listener, String tick) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("page_size", 10);
        params.put("keyword", keyword);
        SearchParamUtils.applyFilters(3, filters, params);
        sendRequestFlagged(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise/intellectual_property/trademark/aggs", params, listener);
    }

    /**
     * Uses the camel-case key pageSize, set to 3, where most endpoints use page_size.
     */
    public void searchComprehensiveSorted(String keyword, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("pageSize", 3);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/data_search/vip/comprehensive_search/sorted", params, listener);
    }

    /**
     * The content is sent under the key password as a signed GET.
     */
    public void parsePassword(String content, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("password", content);
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/activity/parse_password", params, listener);
    }

    public void updateSwitchFlag(String switchKey, boolean isSwitchOn, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", switchKey);
        params.put("flag", Boolean.valueOf(isSwitchOn));
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/config/switch/update_flag", params, listener);
    }

    public void getIndividuationFlag(ResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/config/individuation/get_flag", params, listener);
    }

    /**
     * permission_keys is always sent. data_id and auth_type are sent only when non-empty, so an
     * empty string is treated the same as an absent value.
     */
    public void checkAuthPermission(String permissionKeys, String dataId, String authType, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission_keys", permissionKeys);
        if (!CommonUtils2.isEmpty(dataId)) {
            params.put("data_id", dataId);
        }
        if (!CommonUtils2.isEmpty(authType)) {
            params.put("auth_type", authType);
        }
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getPayPath(), "/auth/auth_check", params, listener);
    }

    public void addLawDialogue(String title, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("dialogue_type", "DIALOGUE");
        params.put("dialogue_title", title);
        sendRequest(BaseUrlProvider.getHost(), BaseUrlProvider.getApiPath() + "/law/dialogue_history/add", params, listener);
    }

    /**
     * All three keys are fixed, so every call asks for the same platform position.
     */
    public void getOperationConfig(ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pattern", "PLATFORM_POSITION");
        params.put("platform", "APP");
        params.put("position", "USER");
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/operation/get_config", params, listener);
    }

    /**
     * Returns null without sending when there is no HttpClient, no file, or the file has no parent
     * directory or name. For example, new File("a.png") has a null parent, so it returns null.
     * Otherwise the file is passed as a directory plus a name, with the MIME type looked up from
     * the name.
     */
    public d.b.s.b_2 uploadFile(String url, File file, UploadCallback listener) {
        HttpClient client = AppLogger.getContainer().getService(HttpClient.class);
        if (client == null || file == null || TextUtils.isEmpty(file.getParent()) || TextUtils.isEmpty(file.getName())) {
            return null;
        }
        return client.upload(url, file.getParent(), file.getName(), MimeUtils.getMimeType(file.getName()), listener);
    }

    /**
     * iap is always 0, and package_count is left out when 0, following the same rule as the
     * payment creation calls.
     */
    public void checkPayment(int packageId, int packageCount, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", Integer.valueOf(packageId));
        params.put("iap", 0);
        if (packageCount != 0) {
            params.put("package_count", Integer.valueOf(packageCount));
        }
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getPayPath(), "/pay/check_payment", params, listener);
    }

    public void queryPayStatus(String orderId, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getPayPath(), "/pay/query_status", params, listener);
    }

    /**
     * Coordinates are added only when locationData is non-null; otherwise an empty map is posted.
     */
    public void reportBusinessClue(LocationData locationData, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        if (locationData != null) {
            params.put("longitude", locationData.getLongitude());
            params.put("latitude", locationData.getLatitude());
        }
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/search/business_clue", params, listener);
    }

    /**
     * Same kind of delayed chain, seeded with page. The lambda passes the coordinates, radius and
     * filters through to requestNearbySearch.
     */
    public d.b.s.b_2 searchNearbyDelayed(int page, String keyword, double lat, double lon, double radius, FilterData filters, ResponseListener listener) {
        return d.b.l.m(page).h(300L, TimeUnit.MILLISECONDS).o(d.b.r.b.a.b()).r(tick -> requestNearbySearch(page, keyword, lat, lon, radius, filters, listener, tick));
    }

    /**
     * Unlike the other delayed searches, this one sends through sendRequest, a signed GET without
     * cache. lat, lon and radius are packed into one AroundNearbyData under around.
     */
    private void requestNearbySearch(int page, String keyword, double lat, double lon, double radius, FilterData filters, ResponseListener listener, Integer tick) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page", Integer.valueOf(page));
        params.put("page_size", 10);
        params.put("is_app", 1);
        params.put("source", "yuqing_app");
        params.put("keyword", keyword);
        AroundNearbyData around = new AroundNearbyData(lat, lon, radius);
        params.put("around", around);
        if (filters != null && !CommonUtils2.isMapEmpty(filters.getFilters())) {
            // Clears the around value on the params object of the FilterData the caller passed in,
            // then merges the filter map. putAll runs last, so any key the filter map holds
            // overrides the values set above.
            filters.getParams().setAround(null);
            params.putAll(filters.getFilters());
        }
        sendRequest(BaseUrlProvider.getHost() + "/enterprise_info_app/V1", "/search/vip/nearby_search", params, listener);
    }

    public void getSwitchInfo(String type, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/config/switch/switch_info", params, listener);
    }

    public void getPushConfig(ResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/config/switch/get_push_config", params, listener);
    }

    /**
     * Returns without a request or a callback for a null or empty list. The types are joined with
     * commas: ["a","b"] becomes type=a,b.
     */
    public void getBatchConfig(List<String> types, ResponseListener listener) {
        if (CommonUtils2.isListEmpty(types)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", String.join(",", types));
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/config/switch/batch/get_config", params, listener);
    }

    /**
     * content is sent exactly as the caller supplies it. isSameSearchCondition sends the same
     * module, biz_type and content keys.
     */
    public void saveSearchCondition(String module, String title, String content, boolean isSubscribed, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("title", title);
        params.put("is_subscribe", Boolean.valueOf(isSubscribed));
        params.put("biz_type", "COMMON");
        params.put("content", content);
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/search_condition/save", params, listener);
    }

    public void isSameSearchCondition(String bizType, String condition, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", bizType);
        params.put("biz_type", "COMMON");
        params.put("content", condition);
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/search_condition/is_same_condition", params, listener);
    }

    /**
     * Returns silently when no user is logged in. page and pageSize are boxed and sent as given.
     */
    public void getSearchConditionList(String module, String propertyType, int page, int pageSize, ResponseListener listener) {
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("biz_type", "COMMON");
        params.put("module", module);
        params.put("page", Integer.valueOf(page));
        params.put("page_size", Integer.valueOf(pageSize));
        sendRequestPlain(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/search_condition/list", params, listener);
    }

    /**
     * Collects the condition ids from the chosen items. A null or empty list yields an empty
     * condition_ids array, and delete_all decides the scope. Example: two items with ids 11 and 12
     * and isDeleteAll=false send condition_ids=[11,12] and delete_all=false.
     */
    public void deleteSearchConditions(String bizType, List<SearchConditionInfo.ListDTO> chosenItem, boolean isDeleteAll, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", bizType);
        List<Object> conditionIds = new ArrayList<>();
        if (!CommonUtils2.isListEmpty(chosenItem)) {
            for (SearchConditionInfo.ListDTO item : chosenItem) {
                conditionIds.add(item.getCondition_id());
            }
        }
        params.put("biz_type", "COMMON");
        params.put("condition_ids", conditionIds.toArray());
        params.put("delete_all", Boolean.valueOf(isDeleteAll));
        sendRequest(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/search_condition/delete", params, listener);
    }

    /**
     * Seeded with searchType. The lambda reorders the arguments for requestCompanySearch, whose
     * parameter order differs from this method's.
     */
    public d.b.s.b_2 searchCompanyDelayed(int searchType, int page, boolean isAll, FilterData filters, String bizCode, ResponseListener listener) {
        return d.b.l.m(searchType).h(300L, TimeUnit.MILLISECONDS).o(d.b.r.b.a.b()).r(tick -> requestCompanySearch(page, bizCode, isAll, searchType, filters, listener, tick));
    }

    /**
     * isAll chooses between a full page (page_size 10, show_risk 1) and page_size 0 with show_risk
     * 0. biz_code is added only when non-empty. Filters are applied after these keys with the
     * given searchType, and the request goes to the company search endpoint as a cached signed
     * GET.
     */
    private void requestCompanySearch(int page, String bizCode, boolean isAll, int searchType, FilterData filters, ResponseListener listener, Integer tick) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", Integer.valueOf(page));
        if (!CommonUtils2.isEmpty(bizCode)) {
            params.put("biz_code", bizCode);
        }
        if (isAll) {
            params.put("page_size", 10);
            params.put("show_risk", 1);
        } else {
            params.put("page_size", 0);
            params.put("show_risk", 0);
        }
        SearchParamUtils.applyFilters(searchType, filters, params);
        sendRequestFlagged(BaseUrlProvider.getHost() + "/enterprise_info_app/V1", "/search/vip/company_search_app", params, listener);
    }

    /**
     * Seeded with searchType. requestSearchByType builds the params and also chooses the endpoint
     * from that type.
     */
    public d.b.s.b_2 searchByTypeDelayed(int searchType, String rawKeyword, int page, FilterData filters, ResponseListener listener) {
        return d.b.l.m(searchType).h(300L, TimeUnit.MILLISECONDS).o(d.b.r.b.a.b()).r(tick -> requestSearchByType(page, rawKeyword, searchType, filters, listener, tick));
    }

    /**
     * searchType picks both the paging keys and the endpoint. Types 0, 1, 2, 3, 4 and 9 get
     * page_size=10; any other type gets pagesize=10, is_app=1 and source. Routing: 0 goes to
     * company search with show_risk=1, 1 and 6 to person search, 2 to risk search, 3 to the
     * trademark list, 4 to the patent list and 9 to announcement search, all as cached signed
     * GETs.
     */
    private void requestSearchByType(int page, String rawKeyword, int searchType, FilterData filters, ResponseListener listener, Integer tick) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", Integer.valueOf(page));
        params.put("keyword", rawKeyword);
        if (searchType == 0 || searchType == 1 || searchType == 2 || searchType == 4 || searchType == 3 || searchType == 9) {
            params.put("page_size", 10);
        } else {
            params.put("pagesize", 10);
            params.put("is_app", 1);
            params.put("source", "yuqing_app");
        }
        SearchParamUtils.applyFilters(searchType, filters, params);
        // Example: searchType=6 and page=2 send page=2, keyword, pagesize=10, is_app=1, source and
        // the filters to the person search endpoint.
        if (searchType == 0) {
            params.put("show_risk", 1);
            sendRequestFlagged(BaseUrlProvider.getHost() + "/enterprise_info_app/V1", "/search/vip/company_search_app", params, listener);
        } else if (searchType == 1) {
            sendRequestFlagged(BaseUrlProvider.getHost() + "/open/person_search/v1", "/search/vip/query", params, listener);
        } else if (searchType == 2) {
            sendRequestFlagged(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/search/vip/risk_search", params, listener);
        } else if (searchType == 3) {
            sendRequestFlagged(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise/intellectual_property/trademark/vip/list", params, listener);
        } else if (searchType == 4) {
            sendRequestFlagged(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise/intellectual_property/patent_info/vip/list", params, listener);
        } else if (searchType != 5) {
            if (searchType == 6) {
                sendRequestFlagged(BaseUrlProvider.getHost() + "/open/person_search/v1", "/search/vip/query", params, listener);
            } else if (searchType == 9) {
                sendRequestFlagged(BaseUrlProvider.getHost() + BaseUrlProvider.getApiPath(), "/enterprise/enter_announce/vip/search", params, listener);
            }
        } else {
            // Type 5 is the only search sent as a POST, with RequestPolicy.alt(), to the rights
            // search endpoint.
            sendRequestAlt(BaseUrlProvider.getHost() + "/enterprise_info_app/V1", "/rights/search", params, listener);
        }
    }
}
