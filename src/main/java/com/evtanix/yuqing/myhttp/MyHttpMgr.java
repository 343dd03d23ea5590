/*
 * Builds and sends the app's HTTP requests through one shared instance. Each async request method
 * fills a parameter map and picks a base URL, either from Server or the push registration address.
 * It then hands off to one of five helpers, which look up the Http service from Logger and attach
 * a RequestTag plus a callback wrapping the caller's MyHttpHandler. The helper decides which
 * callback is used: JsonCallback, JsonPayCallback for payment requests, or JsonEventCallback.
 * getStringSync is the one blocking path; it returns the raw body or throws.
 */
package com.evtanix.yuqing.myhttp;

import android.text.TextUtils;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.http.Http;
import com.evtanix.yuqing.http.moudle.RequestTag;
import com.evtanix.yuqing.myhttp.callback.JsonCallback;
import com.evtanix.yuqing.myhttp.callback.JsonEventCallback;
import com.evtanix.yuqing.myhttp.callback.JsonPayCallback;
import com.evtanix.yuqing.push.YQPushUtils;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.router.component.AppSpecify;
import com.evtanix.yuqing.user.LoginUserManager;
import com.evtanix.android.monitor.utils.HXMD5Utils;
import com.evtanix.yuqing.common2.DeviceInfo;
import com.evtanix.yuqing.common2.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MyHttpMgr {

    /**
     * Created lazily by Instance(); volatile so a thread that sees it non-null also sees the fully
     * constructed object.
     */
    private static volatile MyHttpMgr mInstance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two racing threads from each creating one.
     */
    public static MyHttpMgr Instance() {
        if (mInstance == null) {
            synchronized (MyHttpMgr.class) {
                if (mInstance == null) {
                    mInstance = new MyHttpMgr();
                }
            }
        }
        return mInstance;
    }

    private MyHttpMgr() {

    }

    public void jsonGet(String base, String url, Map<String, Object> params, MyHttpHandler handler) {
        // When no Http service is registered with Logger the request is dropped silently and
        // handler gets no callback at all; the same holds for every helper below.
        Http http = Logger.getInstance().getService(Http.class);
        if (http != null) {
            http.getAsync(base, url, params, RequestTag.normal(), new JsonCallback(handler));
        }
    }

    /**
     * Same GET as jsonGet, but the response goes through JsonPayCallback; the payment requests use
     * it with a base from Server.getPayUrl().
     */
    public void jsonPayGet(String base, String url, Map<String, Object> params, MyHttpHandler handler) {
        Http http = Logger.getInstance().getService(Http.class);
        if (http != null) {
            http.getAsync(base, url, params, RequestTag.normal(), new JsonPayCallback(handler));
        }
    }

    public void jsonPost(String base, String url, Map<String, Object> params, MyHttpHandler handler) {
        Http http = Logger.getInstance().getService(Http.class);
        if (http != null) {
            http.postAsync(base, url, params, RequestTag.normal(), new JsonCallback(handler));
        }
    }

    /**
     * Differs from jsonPost only in the request tag: RequestTag.jsonPostTag() instead of
     * RequestTag.normal().
     */
    public void jsonContentPost(String base, String url, Map<String, Object> params, MyHttpHandler handler) {
        Http http = Logger.getInstance().getService(Http.class);
        if (http != null) {
            http.postAsync(base, url, params, RequestTag.jsonPostTag(), new JsonCallback(handler));
        }
    }

    /**
     * POST with the normal tag whose result is handled by JsonEventCallback instead of
     * JsonCallback.
     */
    public void jsonEventDataPost(String base, String url, Map<String, Object> params, MyHttpHandler handler) {
        Http http = Logger.getInstance().getService(Http.class);
        if (http != null) {
            http.postAsync(base, url, params, RequestTag.normal(), new JsonEventCallback(handler));
        }
    }

    /**
     * Blocking GET returning the raw response text. A body without JSON is returned as is. A JSON
     * body is returned only when status_code is 0, and a missing status_code reads as -1, so it
     * counts as failure. For example, {"status_code":3} passes 3 to AppSpecify.processHttpError
     * and then ends in the exception.
     */
    public String getStringSync(String base, String url, Map<String, Object> params) throws RuntimeException {
        Http http = Logger.getInstance().getService(Http.class);
        if (http != null) {
            try {
                Http.Resp response = http.getSync(base, url, params, RequestTag.normal());
                if (response != null) {
                    if (response.respJson == null) {
                        return response.respString;
                    } else {
                        int errorCode = response.respJson.optInt("status_code", -1);
                        if (errorCode == 0) {
                            return response.respString;
                        } else {
                            AppSpecify appSpecify =
                                    Logger.getInstance().getService(AppSpecify.class);
                            if (appSpecify != null) {
                                appSpecify.processHttpError(errorCode);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // any failure ends in the RuntimeException below
            }
        }
        // Reached on every failure path: no Http service, a null response, a non-zero status, or
        // any exception caught above, including one thrown by processHttpError.
        throw new RuntimeException("Request Error");
    }

    public void getEnterpriseDetailBasic(String orgId, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        // Basic and extra detail share org_id and differ in path and the V parameter (V1 here, V4
        // for extra); grid sends no V at all.
        params.put("V", "V1");
        jsonGet(Server.getBaseUrl() + Server.getV1Action(), "/enterprise_info/basic", params, handler);
    }

    public void getEnterpriseDetailExtra(String orgId, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("V", "V4");
        jsonGet(Server.getBaseUrl() + Server.getV1Action(), "/enterprise_info/extra", params, handler);
    }

    public void getEnterpriseDetailGrid(String orgId, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        jsonGet(Server.getBaseUrl() + Server.getV1Action(), "/enterprise_info/grid", params, handler);
    }

    public void getInvoiceInfo(String orgId, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        // Joins its own fixed path segment to the base URL instead of Server.getV1Action().
        jsonGet(Server.getBaseUrl() + "/enterprise_info_app/V1", "/enterprise/invoice", params, handler);
    }

    public void refreshEnterpriseInfo(String orgId, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        jsonGet(Server.getBaseUrl() + Server.getV1Action(), "/enterprise_info/update", params, handler);
    }

    public void getMessageList(MyHttpHandler handler) {
        // No parameters: a null map is passed on to the Http service.
        jsonGet(Server.getBaseUrl() + Server.getV1Action(), "/message/latest/list", null, handler);
    }

    public void getUnReadMessages(MyHttpHandler handler) {
        jsonGet(Server.getBaseUrl() + Server.getV1Action(), "/message/unread_message_num", null, handler);
    }

    public void requestOrderPermission(int skipId, float price, String cfId,
                                       MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("op", "checkPaymentPriceLegality");
        params.put("sid", skipId);
        params.put("price", price);
        params.put("cf_id", cfId);
        // User and ticket are read from LoginUserManager at call time, so the check is sent for
        // whoever is logged in at that moment.
        params.put("cookie_user", LoginUserManager.Instance().getUserInfo().user);
        params.put("cookie_ticket", LoginUserManager.Instance().getUserInfo().ticket);
        jsonPayGet(Server.getPayUrl(), "/onlinePayment/index.php?", params, handler);
    }

    public void requestPayOrder(String payMode, int skipId, float price, String pType, int month,
                                MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        // Sends op SDKAuth with the current account and user id plus the order terms.
        // requestOrderResult uses the same path and op, but with an orderNumber and paymode fixed
        // to WxPay_APP_RETURN.
        params.put("op", "SDKAuth");
        params.put("account", LoginUserManager.Instance().getUserInfo().account);
        params.put("userid", LoginUserManager.Instance().getUserInfo().userId);
        params.put("paymode", payMode);
        params.put("sid", skipId);
        params.put("price", price);
        params.put("ptype", pType);
        params.put("month", month);
        params.put("appname", "qdc");
        jsonPayGet(Server.getPayUrl(), "/eq3_release.php?", params, handler);

    }

    public void requestOrderResult(String orderNumber, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("op", "SDKAuth");
        params.put("account", LoginUserManager.Instance().getUserInfo().account);
        params.put("orderNumber", orderNumber);
        params.put("paymode", "WxPay_APP_RETURN");
        jsonPayGet(Server.getPayUrl(), "/eq3_release.php?", params, handler);
    }

    public void updatePushStateService(String userId, String devicetoken, String device,
                                       String uuid, String sysversion, int flag) {
        // No request is made without a user id; null and empty both return here.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String releaseVersion = DeviceInfo.getVersionName(MainApplication.getApplication());
        String pushUrl;
        String pushAppID = YQPushUtils.getPushAppID();
        // Release builds register against the production push host and others against the test
        // host; ServerEnv.onLocalServer may then rewrite either one.
        if(MainApplication.isRelease()) {
            pushUrl = "https://push.vendor.example/register";
        }else{
            pushUrl = "https://testm.vendor.example/register";
        }
        pushUrl = ServerEnv.onLocalServer(pushUrl);
        // Signature text: each field as key=value, keys in alphabetical order, joined with no
        // separator, then a fixed suffix; its hash goes out as sign. The values mirror the params
        // below (dev is the literal 0, idfa repeats uuid). Any change to a param must be made in
        // both places, since the two are built separately.
        String sign = "appid=" + pushAppID +
                "dev=0" +
                "device=" + device +
                "devicetoken=" + devicetoken +
                "flag=" + flag +
                "idfa=" + uuid +
                "sysversion=" + sysversion +
                "userid=" + userId +
                "uuid=" + uuid +
                "version=" + releaseVersion +
                "PUSH_SIGN_SECRET";
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("devicetoken", devicetoken);
        params.put("appid", pushAppID);
        params.put("version", releaseVersion);
        params.put("dev", 0);
        params.put("uuid", uuid);
        params.put("idfa", uuid);
        params.put("flag", flag);
        params.put("device", device);
        params.put("sysversion", sysversion);
        params.put("sign", HXMD5Utils.getMD5String(sign));
        // Logs the full parameter map, sign included.
        Logger.getLogger().d("MyHttpMgr", "PUSH PARAMS " + JsonUtils.toJson(params));
        // Empty path because pushUrl is already the complete address; the null handler means no
        // caller here sees the result.
        jsonGet(pushUrl, "", params, null);
    }

    public void getCustomerServiceCount(String orgId, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        jsonGet(Server.getBaseUrl() + Server.getV1Action(), "/enterprise_consulting/customer_service/count", params, handler);
    }

    public void addCustomerServiceCount(String orgId) {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        // Fire-and-forget POST with a null handler, sent with the JSON-post tag.
        jsonContentPost(Server.getBaseUrl() + Server.getV1Action(), "/enterprise_consulting/customer_service/increase_count", params, null);
    }

    public void getMemberRestricted(String moduleType, String dataId, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", "APP");
        params.put("module_type", moduleType);
        params.put("data_id", dataId);
        // uri is derived from moduleType; for example, module type report gives /custom/report.
        params.put("uri", "/custom/" + moduleType);
        jsonGet(Server.getBaseUrl() + Server.getV1JstoreAction(), "/member/grade/restricted", params, handler);
    }

    /**
     * 获取版本更新数据
     */
    public void getUpdateCheckData(MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        // Always reports android as the device.
        params.put("device", "android");
        jsonGet(Server.getBaseUrl() + Server.getV1JstoreAction(), "/appinfo/checkUpdate", params, handler);
    }

    public String getApiFeedback() {
        // Fixed address, not built from Server and not passed through ServerEnv.onLocalServer, so
        // it ignores the selected environment.
        return "https://eq.vendor.example/ai/webapp/feedback.html?comefrom=qidongcha&source=ths_yuqing_rwbk&showFeedbackType=1&type=qidongcha_app.gerenzhongxin";
    }

    /**
     * ab测试服务端接口
     */
    public void getABConfig(String moduleTypes, String deviceId, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("moduleTypes", moduleTypes);
        params.put("deviceId", deviceId);
        // Goes to the open-app path with camelCase keys, unlike getConfigDetail, which uses the
        // jstore path and snake_case keys.
        jsonGet(Server.getBaseUrl() + Server.getV1Action(), "/config/module/get_config", params, handler);
    }


    /**
     * 模块开关配置服务端接口
     */
    public void getConfigDetail(String moduleTypes, MyHttpHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_types", moduleTypes);
        // visit_source is always APP.
        params.put("visit_source", "APP");
        jsonGet(Server.getBaseUrl() + Server.getV1JstoreAction(), "/module_config/detail", params, handler);
    }

}
