/*
 * Builds and sends the app's backend requests and builds a few page URLs. Each public endpoint
 * method fills a parameter map and passes it to one of a few private senders, which fetch the
 * HttpService and HeaderProvider services from the service container (service.Logger) on every call. The signed
 * senders are given to ServerTimeSyncer as callbacks. When such a callback is invoked with a
 * timestamp, dpass and device id, it first rewrites the signing and device headers on the
 * HeaderProvider and only then issues the GET or POST. Unsigned posts, SSE streams, uploads and the
 * synchronous calls skip the dispatcher and the signature step. The Delayed search methods return
 * a handle for a timed chain that ends in one of the signed senders.
 */
package com.evtanix.yuqing.network;

import android.text.TextUtils;

import com.evtanix.android.monitor.utils.HXMD5Utils;
import com.evtanix.yuqing.ServerTimeSyncer;
import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.handler.CallbackForwarder;
import com.evtanix.yuqing.api.handler.JsonResultHandler;
import com.evtanix.yuqing.bean.search.AddSearchExtData;
import com.evtanix.yuqing.bean.search.AroundNearbyData;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.GroupSubject;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.common2.DeviceInfo;
import com.evtanix.yuqing.http.HttpService;
import com.evtanix.yuqing.http.callback.FileDownloadCallback;
import com.evtanix.yuqing.http.request.RequestConfig;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.service.header.HeaderProvider;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DeviceInfoReporter;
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
 * Holds no state apart from the singleton. Every call looks its services up again, so a missing
 * HttpService or HeaderProvider is detected per call rather than at construction.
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
     * then issues a GET with caching turned off. If the container has no HttpService, nothing is
     * sent and the listener is never called.
     */
    private void sendRequestNoCache(String baseUrl, String url, Map<String, Object> params, ResponseCallback listener, double t, String dpass, String deviceId) {
        // Runs before the client call, so the headers are already rewritten by the time the
        // request is issued.
        addSignHeaders(t, dpass, deviceId);
        
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client != null) {
            // Every listener-based sender wraps the listener in CallbackForwarder, except
            // sendRequestWithDefaultCallback.
            client.getAsync(baseUrl, url, params, RequestConfig.getDefaultConfig(), new CallbackForwarder(listener));
        }
    }

    /**
     * Signed GET with caching on. The lambda forwards the dispatcher's t, dpass and deviceId to
     * sendRequestWithCache. The aggregation, company and type-routed searches send through here;
     * the exceptions are search type 5 and the nearby search.
     */
    public void sendRequestFlagged(String baseUrl, String url, Map<String, Object> params, ResponseCallback listener) {
        ServerTimeSyncer.getInstance().fetchServerTime((t, dpass, deviceId) -> sendRequestWithCache(baseUrl, url, params, listener, t, dpass, deviceId));
    }

    /**
     * POST sender behind sendRequestPlain, using RequestConfig.obtainJsonConfig(false). params is a raw Map, so
     * callers that pass null, such as getAvatarUrl and getAiConfig, reach client.post with a null
     * map.
     */
    private void sendSignedPost(String baseUrl, String url, Map params, ResponseCallback listener, double t, String dpass, String deviceId) {
        addSignHeaders(t, dpass, deviceId);
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client != null) {
            client.postAsync(baseUrl, url, params, RequestConfig.obtainJsonConfig(false), new CallbackForwarder(listener));
        }
    }

    /**
     * Signed POST with RequestConfig.obtainJsonConfig(true). Within this class only requestSearchByType uses it,
     * for search type 5.
     */
    public void sendRequestAlt(String baseUrl, String url, Map<String, Object> params, ResponseCallback listener) {
        ServerTimeSyncer.getInstance().fetchServerTime((t, dpass, deviceId) -> sendSignedPostAlt(baseUrl, url, params, listener, t, dpass, deviceId));
    }

    /**
     * Follows the same steps as sendSignedPost; only the policy object differs.
     */
    private void sendSignedPostAlt(String baseUrl, String url, Map params, ResponseCallback listener, double t, String dpass, String deviceId) {
        addSignHeaders(t, dpass, deviceId);
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client != null) {
            client.postAsync(baseUrl, url, params, RequestConfig.obtainJsonConfig(true), new CallbackForwarder(listener));
        }
    }

    /**
     * Signed GET without cache. The sender names do not reveal the HTTP method, so check which one
     * a call uses before changing it: sendRequest means GET and sendRequestPlain means POST.
     */
    public void sendRequest(String baseUrl, String url, Map<String, Object> params, ResponseCallback listener) {
        ServerTimeSyncer.getInstance().fetchServerTime((t, dpass, deviceId) -> sendRequestNoCache(baseUrl, url, params, listener, t, dpass, deviceId));
    }

    /**
     * Signed POST. Most endpoints in this class use this path.
     */
    public void sendRequestPlain(String baseUrl, String url, Map<String, Object> params, ResponseCallback listener) {
        ServerTimeSyncer.getInstance().fetchServerTime((t, dpass, deviceId) -> sendSignedPost(baseUrl, url, params, listener, t, dpass, deviceId));
    }

    /**
     * Posts directly, without the dispatcher and without touching any headers, using
     * RequestConfig.getFormConfig().
     */
    public void sendUnsignedRequest(String baseUrl, String url, Map<String, Object> params, ResponseCallback listener) {
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client != null) {
            client.postAsync(baseUrl, url, params, RequestConfig.getFormConfig(), new CallbackForwarder(listener));
        }
    }

    /**
     * Also unsigned and not dispatched. It differs from the other POST senders in wrapping the
     * listener in JsonResultHandler instead of CallbackForwarder.
     */
    public void sendRequestWithDefaultCallback(String baseUrl, String url, Map<String, Object> params, ResponseCallback listener) {
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client != null) {
            client.postAsync(baseUrl, url, params, RequestConfig.obtainJsonConfig(false), new JsonResultHandler(listener));
        }
    }

    /**
     * Cache-enabled counterpart of sendRequestNoCache; only RequestConfig.getSilentConfig() differs.
     */
    private void sendRequestWithCache(String baseUrl, String url, Map<String, Object> params, ResponseCallback listener, double t, String dpass, String deviceId) {
        addSignHeaders(t, dpass, deviceId);
        
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client != null) {
            client.getAsync(baseUrl, url, params, RequestConfig.getSilentConfig(), new CallbackForwarder(listener));
        }
    }

    /**
     * Opens a server-sent-events stream. Events go straight to sseListener rather than to a
     * ResponseCallback, and no signing headers are written first.
     */
    public void streamSse(String baseUrl, String url, Map<String, Object> params, EventSourceListener sseListener) {
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client != null) {
            client.streamEvents(baseUrl, url, params, RequestConfig.obtainJsonConfig(false), sseListener);
        }
    }

    /**
     * Takes its host from getSseHost rather than getHost, joined with the API path. The query is
     * the only parameter.
     */
    public void streamAiSearch(String query, EventSourceListener sseListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        streamSse(ServerEnv.getAiHost() + ServerEnv.getApiPath(), "/ai_search/sse", params, sseListener);
    }

    /**
     * Sends an empty, non-null map, unlike the endpoints that pass null.
     */
    public void getAppPurchaseConfig(ResponseCallback listener) {
        HashMap<String, Object> params = new HashMap<>();
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/config/app_purchase_config", params, listener);
    }

    /**
     * TextUtils.equals accepts a null type. Only the exact value COMPANY_SEARCH adds v=v3, so
     * "company_search" sends the type alone.
     */
    public void getSearchConditionConfig(String type, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        if (TextUtils.equals(type, "COMPANY_SEARCH")) {
            params.put("v", "v3");
        }
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search/condition_config", params, listener);
    }

    /**
     * Two modes share one endpoint. With deleteAll true, the body holds delete_all, the given
     * visit_type and a biz_code derived from type. With deleteAll false, visit_type is forced to
     * -1 and the selected ids go in record_ids. Example: deleteAll=false with logIds ["a","b"]
     * sends delete_all=false, visit_type=-1 and record_ids=[a,b].
     */
    public void deleteVisitLogs(int type, int visitType, boolean deleteAll, List<String> logIds, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("delete_all", deleteAll);
        params.put("visit_type", deleteAll ? visitType : -1);
        if (deleteAll) {
            params.put("biz_code", SearchParamHelper.getSearchTypeName(type));
        } else {
            // logIds is read only on this branch and must be non-null here. toArray puts an
            // Object[] into the map rather than the list itself.
            params.put("record_ids", logIds.toArray());
        }
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), "/visitlog/delete", params, listener);
    }

    /**
     * Always reports the platform as android, and sends through the signed POST path.
     */
    public void checkAppUpdate(ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("device", "android");
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), "/appinfo/checkUpdate", params, listener);
    }

    // Replaces the dpass and signature headers; the signature covers timestamp, dpass and user agent.
    private void applySignHeaders(HeaderProvider header, double t, String dpass, String deviceId) {
        // The Android- prefix is part of the signed text; this method does not send the user agent
        // as a header of its own.
        String userAgent = "Android-" + DeviceInfo.getUserAgent(Logger.getContext());
        // Example: t=12.5, dpass "ab" and user agent "X" give as#12.5#dpassab#Android-X#as. There
        // is no # between the literal dpass and its value. Because t is a double, Java prints it
        // with a decimal point, and values of 1e7 or more in scientific form such as 1.7E9, both
        // here and in the header suffix.
        String raw = "as#" + t + "#dpass" + dpass + "#" + userAgent + "#as";
        // Without a HeaderProvider the method writes nothing and returns.
        if (header != null) {
            // Both hs-dpass and hs-sign are removed before being put again; hs-device is only put.
            header.removeHeader("hs-dpass");
            header.removeHeader("hs-sign");
            header.putHeader("hs-dpass", dpass);
            header.putHeader("hs-device", deviceId);
            // The value is the signature, then |, then the same t (for example <sig>|12.5), so the
            // signed timestamp travels with the signature.
            header.putHeader("hs-sign", HXMD5Utils.getMD5String(raw) + "|" + t);
        }
    }

    public void getBannerList(int moduleType, ResponseCallback listener) {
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
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), url, params, listener);
    }

    /**
     * Returns without a request or a callback when no user is logged in. session_id comes from
     * SearchParamUtils.getSessionId with null and the description, and ext is added only when
     * extData is non-null.
     */
    public void addVisitLog(int type, int visitType, String des, AddSearchExtData extData, ResponseCallback listener) {
        if (!LoginHelper.isLoggedIn()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", des);
        params.put("session_id", SearchParamHelper.buildRequestKey(null, des));
        params.put("biz_code", SearchParamHelper.getSearchTypeName(type));
        params.put("visit_type", visitType);
        if (extData != null) {
            params.put("ext", extData);
        }
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), "/visitlog/add", params, listener);
    }

    /**
     * key and value are generic, so this one endpoint updates any single user field. The base is
     * getUserPath on its own, without getHost in front, unlike most endpoints here.
     */
    public void updateUserInfo(String key, Object value, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("value", value);
        sendRequestPlain(ServerEnv.getUserInfoUrl(), "/update", params, listener);
    }

    /**
     * Multipart upload with the File under the form key file. It bypasses the dispatcher and
     * writes no signing headers. Without an HttpService nothing is sent and the listener is not
     * called.
     */
    public void uploadAvatar(File file, ResponseCallback listener) {
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("file", file);
            client.postAsync(ServerEnv.getUserInfoUrl(), "/upload_avatar", params, RequestConfig.getMultipartConfig(), new CallbackForwarder(listener));
        }
    }

    /**
     * orgType is boxed to Integer and sent under type, alongside the upper-case V key set to V1.
     */
    public void getEnterpriseInfoPopup(String orgId, int orgType, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("type", Integer.valueOf(orgType));
        params.put("V", "V1");
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/popup", params, listener);
    }

    public void getHonorDetail(String key, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise/label/honor/detail", params, listener);
    }

    /**
     * Both ids are put as given; HashMap accepts null values, so a null chartCode still appears as
     * a key.
     */
    public void getTopChartDetail(String orgId, String chartCode, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("chart_code", chartCode);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise/label/top/detail", params, listener);
    }

    /**
     * One-shot POST for the query, unlike streamAiSearch, which sends the same query key over SSE.
     */
    public void recognizeIntention(String query, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/ai_search/intention_recognition", params, listener);
    }

    /**
     * The four getSecretUrl methods differ only in the fixed suffix appended to getSecretHost.
     * They build strings and send nothing.
     */
    public String getSecretUrlA() {
        return ServerEnv.getRendererUrl() + "KF5MjM0MTMB5";
    }

    public String getSecretUrlB() {
        return ServerEnv.getRendererUrl() + "K75MjU0NjIB5";
    }

    public String getSecretUrlC() {
        return ServerEnv.getRendererUrl() + "KEBMjMyNTEB5";
    }

    public String getSecretUrlD() {
        return ServerEnv.getRendererUrl() + "KEBMjMyNDMB5";
    }

    /**
     * A fragment-style route on the main host; buildFeedbackUrl extends it.
     */
    public String getFeedbackUrl() {
        return ServerEnv.getApiHost() + "/yuqingwebapp/yuqingapp/#/feedback";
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
        return CommonUtils2.isEmpty(UserSession.getUserId()) ? url : url + (url.contains("?") ? "&uid=" : "?uid=") + UserSession.getUserId();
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
     * Posts the caller's time to a fixed clock host outside ServerEnv, without signing or
     * the dispatcher.
     */
    public void getServerTime(long time, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("time", time);
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client != null) {
            client.postAsync(ServerEnv.onLocalServer("https://clock.example"), "/servertime", params, RequestConfig.obtainJsonConfig(false), new CallbackForwarder(listener));
        }
    }

    /**
     * Sends app_key, the user id and the token as a signed GET to the auth path.
     */
    public void checkJwt(String userId, String jwt, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("user_id", userId);
        params.put("jwt", jwt);
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getUserApiPath(), "/auth/checkJwt", params, listener);
    }

    public void updateWechatInfo(String openId, String unionId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("union_id", unionId);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/wechat/update_info", params, listener);
    }

    /**
     * Passes null params, as getNickname does, and uses the user path alone as the base.
     */
    public void getAvatarUrl(ResponseCallback listener) {
        sendRequestPlain(ServerEnv.getUserInfoUrl(), "/avatar_url", null, listener);
    }

    public void getNickname(ResponseCallback listener) {
        sendRequestPlain(ServerEnv.getUserInfoUrl(), "/nickname", null, listener);
    }

    /**
     * long_login is always "1"; status is passed through from the caller.
     */
    public void verifyScanLogin(String qrId, String status, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("qr_id", qrId);
        params.put("long_login", "1");
        params.put("status", status);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getUserApiPath(), "/verify/verify_scan_login", params, listener);
    }

    /**
     * The signing headers are rewritten first, then the device headers. Both steps use the same
     * HeaderProvider, which may be null, and each step checks for that.
     */
    private void addSignHeaders(double t, String dpass, String deviceId) {
        HeaderProvider header = Logger.getInstance().getService(HeaderProvider.class);
        applySignHeaders(header, t, dpass, deviceId);
        addDeviceHeaders(header);
    }

    /**
     * Refreshes device-info, net-info and risk on every signed call. The synchronous methods call
     * only this, so they refresh these three headers but never rewrite the signature.
     */
    private void addDeviceHeaders(HeaderProvider header) {
        if (header != null) {
            header.putHeader("device-info", DeviceInfoReporter.getDeviceInfoSummary());
            header.putHeader("net-info", DeviceInfoReporter.getNetworkInfoSummary());
            header.putHeader("risk", DeviceInfoReporter.getSecuritySummary());
        }
    }

    /**
     * Returns silently when no user is logged in. biz_code goes into the url as a query string,
     * and the params map stays empty.
     */
    public void getVisitLogClassified(int visitType, ResponseCallback listener) {
        if (!LoginHelper.isLoggedIn()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), "/visitlog/classified/list?biz_code=" + SearchParamHelper.getSearchTypeName(visitType), params, listener);
    }

    /**
     * visit_source is fixed to APP, and the single moduleType string is sent under the plural key
     * module_types.
     */
    public void getModuleConfigDetail(String moduleType, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_types", moduleType);
        params.put("visit_source", "APP");
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/config/module_config/detail", params, listener);
    }

    public void getModuleSwitchDetail(String moduleTypes, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_types", moduleTypes);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/module_switch/detail", params, listener);
    }

    public void getMemberPopup(String permissionKey, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission_key", permissionKey);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/config/get_member_popup", params, listener);
    }

    public void getAiConfig(ResponseCallback listener) {
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/ai/config", null, listener);
    }

    public void getChatGrayConfig(ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "ifind_chat");
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/gray/config", params, listener);
    }

    /**
     * Splits host and path differently from most calls: the API path is prefixed to the url
     * argument and the base is the bare host. addLawDialogue does the same.
     */
    public void getLawDraftingConfig(ResponseCallback listener) {
        sendRequestPlain(ServerEnv.getApiHost(), ServerEnv.getApiPath() + "/law/config/drafting/query", null, listener);
    }

    public void getFeedbackUnreadNum(ResponseCallback listener) {
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/feedback/unread_num", null, listener);
    }

    /**
     * Pages have a fixed size of 10. page is passed as given, so the caller decides whether
     * counting starts at 0 or 1.
     */
    public void getPushRecordList(String conditionId, int page, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", Integer.valueOf(page));
        params.put("condition_id", conditionId);
        params.put("page_size", 10);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/push_record/list", params, listener);
    }

    public void updateRecommendFlag(boolean flag, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", Boolean.valueOf(flag));
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/individuation/recommend/update_flag", params, listener);
    }

    /**
     * Blocking GET with caching off that either returns the raw body or throws. It writes device
     * headers only, not signing headers. Any exception inside the try, including one from
     * reportError, is rethrown wrapped in a RuntimeException.
     */
    public String executeSyncGet(String baseUrl, String url, Map<String, Object> params) throws RuntimeException {
        HttpService client = Logger.getInstance().getService(HttpService.class);
        HeaderProvider headers = Logger.getInstance().getService(HeaderProvider.class);
        if (client != null) {
            try {
                addDeviceHeaders(headers);
                HttpService.Result result = client.get(baseUrl, url, params, RequestConfig.getDefaultConfig());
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
                    // The error is reported before the throw below, so the HeaderProvider receives
                    // it even though the caller only sees the exception.
                    if (headers != null) {
                        headers.tryHandleError(code, msg);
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
     * Same handling as executeSyncGet, but it calls postSync with RequestConfig.obtainJsonConfig(false), the
     * policy the signed POST path also uses.
     */
    public String executePostSync(String baseUrl, String url, Map<String, Object> params) throws RuntimeException {
        HttpService client = Logger.getInstance().getService(HttpService.class);
        HeaderProvider headers = Logger.getInstance().getService(HeaderProvider.class);
        if (client != null) {
            try {
                addDeviceHeaders(headers);
                HttpService.Result result = client.post(baseUrl, url, params, RequestConfig.obtainJsonConfig(false));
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
                        headers.tryHandleError(code, msg);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("Request Error");
    }

    public void isPopup(ResponseCallback listener) {
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/popup/activity/is_popup", null, listener);
    }

    /**
     * Uses the auth path as its base, while the other popup calls use the API path.
     */
    public void getAppPopupType(ResponseCallback listener) {
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getUserApiPath(), "/app_popup/type", null, listener);
    }

    public void getPopupData(String popupId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", popupId);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/popup/data/get", params, listener);
    }

    /**
     * translateKey is sent under the key type.
     */
    public void addPopupCount(String translateKey, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", translateKey);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/popup/activity/add_popup_count", params, listener);
    }

    /**
     * Marks a popup as read with a signed GET, while getPopupData fetches it with a POST. Both
     * send the id under the same key.
     */
    public void readPopupData(String popupId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", popupId);
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/popup/data/read", params, listener);
    }

    /**
     * Sends the id as camel-case taskId. accomplishUserGradeTask uses task_id instead, and goes to
     * the auth path as a GET.
     */
    public void accomplishGradeTask(String taskId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getJstorePath(), "/app_grade_task/accomplish", params, listener);
    }

    public void accomplishUserGradeTask(String taskId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getUserApiPath(), "/app_grade_task/user_accomplish", params, listener);
    }

    /**
     * The base is the host plus a fixed user-behavior path rather than a ServerEnv path;
     * confirmAgreement uses the same base.
     */
    public void checkAgreement(ResponseCallback listener) {
        sendRequestPlain(ServerEnv.getApiHost() + "/open/user_behavior/v1", "/user/agreement/check", null, listener);
    }

    /**
     * The List itself is put under types, not an array copy as in deleteVisitLogs.
     */
    public void confirmAgreement(List<String> types, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("types", types);
        sendRequest(ServerEnv.getApiHost() + "/open/user_behavior/v1", "/user/agreement/confirm", params, listener);
    }

    /**
     * biz_type is always COMMON, matching the save, list, delete and is_same_condition calls,
     * which all identify conditions by module plus this fixed type.
     */
    public void updateSearchCondition(String module, boolean isSubscribed, String title, String conditionId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("is_subscribe", Boolean.valueOf(isSubscribed));
        params.put("biz_type", "COMMON");
        params.put("condition_id", conditionId);
        params.put("title", title);
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search_condition/update", params, listener);
    }

    /**
     * Uses the fixed enterprise_info_app/V1 base that the company and nearby searches also use.
     */
    public void getEnterpriseInvoice(String orgId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        sendRequestPlain(ServerEnv.getApiHost() + "/enterprise_info_app/V1", "/enterprise/vip/invoice", params, listener);
    }

    public void updateEnterpriseInfo(String orgId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/update", params, listener);
    }

    /**
     * flag is always false. module is added only when non-null, so a null module leaves the key
     * out of the map entirely.
     */
    public void getHomepageModuleSwitch(String module, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", false);
        if (module != null) {
            params.put("module", module);
        }
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/homepage/operation_module_switch", params, listener);
    }

    public void getHomepageServices(ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("V", "v3");
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/homepage/all_service", params, listener);
    }

    /**
     * Requests only the first 3 results. The filter entries are merged last with putAll, so a
     * filter key named query, page or page_size replaces the value set above.
     */
    public void getInvestOrgSummary(String query, FilterData filterData, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        params.put("page", 1);
        params.put("page_size", 3);
        if (filterData != null && !CommonUtils2.isEmptyMap(filterData.getFilters())) {
            params.putAll(filterData.getFilters());
        }
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search/group_product_invest_org/summary", params, listener);
    }

    /**
     * Optional fields are left out rather than sent empty: package_count when it is 0, and
     * sales_id and activity_id when they are empty. pid and paymode are always sent. Example:
     * packageId=5, packageCount=0, salesId="" sends pid=5 and paymode, plus activity_id only if
     * one is given.
     */
    public void createAlipayPayment(int packageId, int packageCount, String payMode, String salesId, String activityId, ResponseCallback listener) {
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
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/pay/sign_payment/alipay", params, listener);
    }

    /**
     * Sends the same fields as createAlipayPayment plus trade_type=APP, to the wxpay signing
     * endpoint.
     */
    public void createWxPayment(int packageId, int packageCount, String payMode, String salesId, String activityId, ResponseCallback listener) {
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
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/pay/sign_payment/wxpay", params, listener);
    }

    public void getExportQuota(String permissionKey, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission_key", permissionKey);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/auth/get_export_quota", params, listener);
    }

    /**
     * Batch export results come 20 per page, a size fixed here.
     */
    public void getBatchExportPage(String batchId, int page, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", Integer.valueOf(page));
        params.put("batch_id", batchId);
        params.put("page_size", 20);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/batch_export/enterprise_query", params, listener);
    }

    public void getEnterpriseGrid(String orgId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/grid", params, listener);
    }

    /**
     * The subject is wrapped in a GroupSubject with 1 as its middle argument, the same value
     * addMonitorMember and deleteMonitorMember pass.
     */
    public void moveMonitorGroup(String sourceGroupId, String targetGroupId, String subjectId, String subjectName, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("source_group_id", sourceGroupId);
        params.put("target_group_id", targetGroupId);
        params.put("select_subject", new GroupSubject(subjectId, 1, subjectName));
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/move_group", params, listener);
    }

    /**
     * monitor_type is fixed to STOCK_MONITOR in every group and member call here;
     * getUnreadMonitorNum is the only one that takes it from the caller.
     */
    public void addMonitorGroup(String groupName, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_name", groupName);
        params.put("monitor_type", "STOCK_MONITOR");
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/add_group", params, listener);
    }

    public void addMonitorMember(String groupId, String subjectId, String subjectName, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", "STOCK_MONITOR");
        params.put("group_id", groupId);
        params.put("select_subject", new GroupSubject(subjectId, 1, subjectName));
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/add_member", params, listener);
    }

    /**
     * The parameters come in the order groupId, subjectName, subjectId, unlike addMonitorMember,
     * which takes the id before the name. GroupSubject still receives the id first, then the name.
     */
    public void deleteMonitorMember(String groupId, String subjectName, String subjectId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", "STOCK_MONITOR");
        params.put("group_id", groupId);
        params.put("select_subject", new GroupSubject(subjectId, 1, subjectName));
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/delete_member", params, listener);
    }

    public void listStockMonitorMembers(ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", "STOCK_MONITOR");
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/list_group_member", params, listener);
    }

    public void updateEmail(String email, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/update_email", params, listener);
    }

    public void getUnreadMonitorNum(String monitorType, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("monitor_type", monitorType);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user_monitor/unread_num", params, listener);
    }

    /**
     * Sends version V4; getEnterpriseExtra sends V5 under the same V key.
     */
    public void getEnterpriseBasic(String orgId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("V", "V4");
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/vip/basic", params, listener);
    }

    public void getEnterpriseExtra(String orgId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("V", "V5");
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise_info/extra", params, listener);
    }

    public void getMessageAuthority(ResponseCallback listener) {
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/message/authority", null, listener);
    }

    // Emits after a 300 ms delay on the main thread, then runs the request.
    public Disposable searchPatentAggsDelayed(String keyword, FilterData filters, ResponseCallback listener) {
        // The lambda forwards keyword, filters and listener to requestPatentAggs.
        return Observable.just(keyword).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> requestPatentAggs(keyword, filters, listener, tick));
    }

    /**
     * Always the first page of 10. Filters are applied with search type 4, the number
     * requestSearchByType routes to the patent list, and the request is sent as a signed cached
     * GET through sendRequestFlagged.
     */
    private void requestPatentAggs(String keyword, FilterData filters, ResponseCallback listener, String tick) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("page_size", 10);
        params.put("keyword", keyword);
        SearchParamHelper.fillFilterParams(4, filters, params);
        sendRequestFlagged(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise/intellectual_property/patent_info/aggs_v1", params, listener);
    }

    /**
     * Same chain and delay as searchPatentAggsDelayed, ending in requestTrademarkAggs.
     */
    public Disposable searchTrademarkDelayed(String keyword, FilterData filters, ResponseCallback listener) {
        return Observable.just(keyword).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> requestTrademarkAggs(keyword, filters, listener, tick));
    }

    /**
     * Mirrors requestPatentAggs, using search type 3 (the trademark type in requestSearchByType)
     * and the trademark aggregation endpoint.
     */
    private void requestTrademarkAggs(String keyword, FilterData filters, ResponseCallback listener, String tick) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("page_size", 10);
        params.put("keyword", keyword);
        SearchParamHelper.fillFilterParams(3, filters, params);
        sendRequestFlagged(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise/intellectual_property/trademark/aggs", params, listener);
    }

    /**
     * Uses the camel-case key pageSize, set to 3, where most endpoints use page_size.
     */
    public void searchComprehensiveSorted(String keyword, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("pageSize", 3);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/data_search/vip/comprehensive_search/sorted", params, listener);
    }

    /**
     * The content is sent under the key password as a signed GET.
     */
    public void parsePassword(String content, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("password", content);
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/activity/parse_password", params, listener);
    }

    public void updateSwitchFlag(String switchKey, boolean isSwitchOn, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", switchKey);
        params.put("flag", Boolean.valueOf(isSwitchOn));
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/switch/update_flag", params, listener);
    }

    public void getIndividuationFlag(ResponseCallback listener) {
        HashMap<String, Object> params = new HashMap<>();
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/individuation/get_flag", params, listener);
    }

    /**
     * permission_keys is always sent. data_id and auth_type are sent only when non-empty, so an
     * empty string is treated the same as an absent value.
     */
    public void checkAuthPermission(String permissionKeys, String dataId, String authType, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission_keys", permissionKeys);
        if (!CommonUtils2.isEmpty(dataId)) {
            params.put("data_id", dataId);
        }
        if (!CommonUtils2.isEmpty(authType)) {
            params.put("auth_type", authType);
        }
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/auth/auth_check", params, listener);
    }

    public void addLawDialogue(String title, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("dialogue_type", "DIALOGUE");
        params.put("dialogue_title", title);
        sendRequest(ServerEnv.getApiHost(), ServerEnv.getApiPath() + "/law/dialogue_history/add", params, listener);
    }

    /**
     * All three keys are fixed, so every call asks for the same platform position.
     */
    public void getOperationConfig(ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pattern", "PLATFORM_POSITION");
        params.put("platform", "APP");
        params.put("position", "USER");
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/operation/get_config", params, listener);
    }

    /**
     * Returns null without sending when there is no HttpService, no file, or the file has no parent
     * directory or name. For example, new File("a.png") has a null parent, so it returns null.
     * Otherwise the file is passed as a directory plus a name, with the MIME type looked up from
     * the name.
     */
    public Disposable uploadFile(String url, File file, FileDownloadCallback listener) {
        HttpService client = Logger.getInstance().getService(HttpService.class);
        if (client == null || file == null || TextUtils.isEmpty(file.getParent()) || TextUtils.isEmpty(file.getName())) {
            return null;
        }
        return client.download(url, file.getParent(), file.getName(), UriFileUtils.getFileExtension(file.getName()), listener);
    }

    /**
     * iap is always 0, and package_count is left out when 0, following the same rule as the
     * payment creation calls.
     */
    public void checkPayment(int packageId, int packageCount, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", Integer.valueOf(packageId));
        params.put("iap", 0);
        if (packageCount != 0) {
            params.put("package_count", Integer.valueOf(packageCount));
        }
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/pay/check_payment", params, listener);
    }

    public void queryPayStatus(String orderId, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(), "/pay/query_status", params, listener);
    }

    /**
     * Coordinates are added only when locationData is non-null; otherwise an empty map is posted.
     */
    public void reportBusinessClue(LocationData locationData, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        if (locationData != null) {
            params.put("longitude", locationData.getLongitude());
            params.put("latitude", locationData.getLatitude());
        }
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search/business_clue", params, listener);
    }

    /**
     * Same kind of delayed chain, seeded with page. The lambda passes the coordinates, radius and
     * filters through to requestNearbySearch.
     */
    public Disposable searchNearbyDelayed(int page, String keyword, double lat, double lon, double radius, FilterData filters, ResponseCallback listener) {
        return Observable.just(page).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> requestNearbySearch(page, keyword, lat, lon, radius, filters, listener, tick));
    }

    /**
     * Unlike the other delayed searches, this one sends through sendRequest, a signed GET without
     * cache. lat, lon and radius are packed into one AroundNearbyData under around.
     */
    private void requestNearbySearch(int page, String keyword, double lat, double lon, double radius, FilterData filters, ResponseCallback listener, Integer tick) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page", Integer.valueOf(page));
        params.put("page_size", 10);
        params.put("is_app", 1);
        params.put("source", "yuqing_app");
        params.put("keyword", keyword);
        AroundNearbyData around = new AroundNearbyData(lat, lon, radius);
        params.put("around", around);
        if (filters != null && !CommonUtils2.isEmptyMap(filters.getFilters())) {
            // Clears the around value on the params object of the FilterData the caller passed in,
            // then merges the filter map. putAll runs last, so any key the filter map holds
            // overrides the values set above.
            filters.getParams().setAround(null);
            params.putAll(filters.getFilters());
        }
        sendRequest(ServerEnv.getApiHost() + "/enterprise_info_app/V1", "/search/vip/nearby_search", params, listener);
    }

    public void getSwitchInfo(String type, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/switch/switch_info", params, listener);
    }

    public void getPushConfig(ResponseCallback listener) {
        HashMap<String, Object> params = new HashMap<>();
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/switch/get_push_config", params, listener);
    }

    /**
     * Returns without a request or a callback for a null or empty list. The types are joined with
     * commas: ["a","b"] becomes type=a,b.
     */
    public void getBatchConfig(List<String> types, ResponseCallback listener) {
        if (CommonUtils2.isEmptyCollection(types)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", String.join(",", types));
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/config/switch/batch/get_config", params, listener);
    }

    /**
     * content is sent exactly as the caller supplies it. isSameSearchCondition sends the same
     * module, biz_type and content keys.
     */
    public void saveSearchCondition(String module, String title, String content, boolean isSubscribed, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("title", title);
        params.put("is_subscribe", Boolean.valueOf(isSubscribed));
        params.put("biz_type", "COMMON");
        params.put("content", content);
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search_condition/save", params, listener);
    }

    public void isSameSearchCondition(String bizType, String condition, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", bizType);
        params.put("biz_type", "COMMON");
        params.put("content", condition);
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search_condition/is_same_condition", params, listener);
    }

    /**
     * Returns silently when no user is logged in. page and pageSize are boxed and sent as given.
     */
    public void getSearchConditionList(String module, String propertyType, int page, int pageSize, ResponseCallback listener) {
        if (!LoginHelper.isLoggedIn()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("biz_type", "COMMON");
        params.put("module", module);
        params.put("page", Integer.valueOf(page));
        params.put("page_size", Integer.valueOf(pageSize));
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search_condition/list", params, listener);
    }

    /**
     * Collects the condition ids from the chosen items. A null or empty list yields an empty
     * condition_ids array, and delete_all decides the scope. Example: two items with ids 11 and 12
     * and isDeleteAll=false send condition_ids=[11,12] and delete_all=false.
     */
    public void deleteSearchConditions(String bizType, List<SearchConditionInfo.ListDTO> chosenItem, boolean isDeleteAll, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", bizType);
        List<Object> conditionIds = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(chosenItem)) {
            for (SearchConditionInfo.ListDTO item : chosenItem) {
                conditionIds.add(item.getCondition_id());
            }
        }
        params.put("biz_type", "COMMON");
        params.put("condition_ids", conditionIds.toArray());
        params.put("delete_all", Boolean.valueOf(isDeleteAll));
        sendRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search_condition/delete", params, listener);
    }

    /**
     * Seeded with searchType. The lambda reorders the arguments for requestCompanySearch, whose
     * parameter order differs from this method's.
     */
    public Disposable searchCompanyDelayed(int searchType, int page, boolean isAll, FilterData filters, String bizCode, ResponseCallback listener) {
        return Observable.just(searchType).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> requestCompanySearch(page, bizCode, isAll, searchType, filters, listener, tick));
    }

    /**
     * isAll chooses between a full page (page_size 10, show_risk 1) and page_size 0 with show_risk
     * 0. biz_code is added only when non-empty. Filters are applied after these keys with the
     * given searchType, and the request goes to the company search endpoint as a cached signed
     * GET.
     */
    private void requestCompanySearch(int page, String bizCode, boolean isAll, int searchType, FilterData filters, ResponseCallback listener, Integer tick) throws Exception {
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
        SearchParamHelper.fillFilterParams(searchType, filters, params);
        sendRequestFlagged(ServerEnv.getApiHost() + "/enterprise_info_app/V1", "/search/vip/company_search_app", params, listener);
    }

    /**
     * Seeded with searchType. requestSearchByType builds the params and also chooses the endpoint
     * from that type.
     */
    public Disposable searchByTypeDelayed(int searchType, String rawKeyword, int page, FilterData filters, ResponseCallback listener) {
        return Observable.just(searchType).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> requestSearchByType(page, rawKeyword, searchType, filters, listener, tick));
    }

    /**
     * searchType picks both the paging keys and the endpoint. Types 0, 1, 2, 3, 4 and 9 get
     * page_size=10; any other type gets pagesize=10, is_app=1 and source. Routing: 0 goes to
     * company search with show_risk=1, 1 and 6 to person search, 2 to risk search, 3 to the
     * trademark list, 4 to the patent list and 9 to announcement search, all as cached signed
     * GETs.
     */
    private void requestSearchByType(int page, String rawKeyword, int searchType, FilterData filters, ResponseCallback listener, Integer tick) throws Exception {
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
        SearchParamHelper.fillFilterParams(searchType, filters, params);
        // Example: searchType=6 and page=2 send page=2, keyword, pagesize=10, is_app=1, source and
        // the filters to the person search endpoint.
        if (searchType == 0) {
            params.put("show_risk", 1);
            sendRequestFlagged(ServerEnv.getApiHost() + "/enterprise_info_app/V1", "/search/vip/company_search_app", params, listener);
        } else if (searchType == 1) {
            sendRequestFlagged(ServerEnv.getApiHost() + "/open/person_search/v1", "/search/vip/query", params, listener);
        } else if (searchType == 2) {
            sendRequestFlagged(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search/vip/risk_search", params, listener);
        } else if (searchType == 3) {
            sendRequestFlagged(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise/intellectual_property/trademark/vip/list", params, listener);
        } else if (searchType == 4) {
            sendRequestFlagged(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise/intellectual_property/patent_info/vip/list", params, listener);
        } else if (searchType != 5) {
            if (searchType == 6) {
                sendRequestFlagged(ServerEnv.getApiHost() + "/open/person_search/v1", "/search/vip/query", params, listener);
            } else if (searchType == 9) {
                sendRequestFlagged(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/enterprise/enter_announce/vip/search", params, listener);
            }
        } else {
            // Type 5 is the only search sent as a POST, with RequestConfig.obtainJsonConfig(true), to the rights
            // search endpoint.
            sendRequestAlt(ServerEnv.getApiHost() + "/enterprise_info_app/V1", "/rights/search", params, listener);
        }
    }

    /**
     * One page of a group search: the result type (集团, 投资机构, 产品...) and the searched name.
     */
    public void searchGroup(String type, String query, int page, ResponseCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("query", query);
        params.put("page", page);
        sendRequestPlain(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/search/group_product_invest_org/list", params, listener);
    }
}
