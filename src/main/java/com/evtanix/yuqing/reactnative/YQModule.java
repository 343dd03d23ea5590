/*
 * Exposes bridge methods to React Native JavaScript under the module name YQModule, keeping login
 * state, device facts and screen navigation in step between the JS layer and native Android. Login
 * and logout write or remove the stored user id in the yq_sp_info preferences and switch push
 * state. Both then refresh the performance monitor's user info, and logout also wipes WebView
 * cookies and posts EventBus messages. Most queries answer at once through a Callback or Promise,
 * while checkUrl and openScanCode answer later from an OkHttp thread or an activity-result
 * handler. Navigation methods act on the resumed activity from YQUtils and return quietly when
 * input is missing.
 */
package com.evtanix.yuqing.reactnative;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.google.zxing.client.android.CaptureActivity;
import com.evtanix.android.common.logging.Logcat;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.hexinauth.AuthLoginHandler;
import com.evtanix.yuqing.permission.PermessionUtils;
import com.evtanix.yuqing.permission.Permission;
import com.evtanix.yuqing.push.YQPushUtils;
import com.evtanix.yuqing.splash.SplashDialog;
import com.evtanix.yuqing.user.LoginUserManager;
import com.evtanix.yuqing.user.MyUserInfo;
import com.evtanix.yuqing.utils.Activities;
import com.evtanix.yuqing.utils.ConfigUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.YQUtils;
import com.evtanix.yuqing.utils.YqCommonUtils;
import com.evtanix.yuqing.view.activity.InitReactActivity;
import com.evtanix.yuqing.view.activity.MainActivity;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.view.activity.PermissionSettingActivity;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebStorage;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YQModule extends ReactContextBaseJavaModule {
    /**
     * Also the name getName hands to React Native, so JS callers look the module up by this exact
     * string.
     */
    private static final String TAG = "YQModule";

    public YQModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * RN端登录后通知原生
     */
    @ReactMethod
    public void notifyNativeLogin() {
        // Fire-and-forget: posts event code 0 on the app EventBus with no user data attached.
        EventBus.post(new MessageEvent(0));
    }

    /**
     * native端统一登出回调机制
     */
    @ReactMethod
    public void notifyNativeLogout(boolean hasReactNative) {
        Logcat.e(TAG, "loginOut() called");
        getCurrentActivity();
        // The stored id is removed and push switched off before initUserInfo runs, mirroring
        // loginIn, which saves first and then refreshes. Cookies and the login manager are cleared
        // before any event is posted.
        deleteUserId();
        PerformanceMonitor.getPMContext().initUserInfo();
        clearCookie();
        LoginUserManager.Instance().exit();
        EventBus.post(new MessageEvent(1));
        // Event 1 is always posted; event 2 is posted as well only when JS passes hasReactNative
        // as true.
        if (hasReactNative)
            EventBus.post(new MessageEvent(2));
    }

    /**
     * 登录后保存用户id
     */
    @ReactMethod
    public void loginIn(String openId, boolean isEnabled) {
        // isEnabled is only logged here and changes neither storage nor push state.
        Logcat.e(TAG, "loginIn() called with: userId = [" + ((openId == null) ? " null " : openId) + "], pushWarningState = [" + isEnabled + "]");
        getCurrentActivity();
        // A null or empty openId is skipped inside saveUserId, but initUserInfo still runs.
        saveUserId(openId);
        PerformanceMonitor.getPMContext().initUserInfo();
    }

    /**
     * Stores the id under user_id in yq_sp_info and turns push on; null or empty input changes
     * neither. YQPushModule.registerOtherPush reads this same key.
     */
    private void saveUserId(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        SpUtils.saveStringSPValue("yq_sp_info", "user_id", userId);
        YQPushUtils.updatePushState(true);
    }

    /**
     * Clears the system WebView cookie store, and the X5 stores too when the X5 core is active;
     * the null argument means no completion callback.
     */
    void clearCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        if (QbSdk.isX5Core()) {
            clearX5WebData();
        }
    }

    private static void clearX5WebData() {
        CookieManager.getInstance().removeAllCookies(null);
        // A failure while deleting X5 web storage is printed and swallowed so logout carries on.
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of saveUserId: removes the key unconditionally and turns push off.
     */
    private void deleteUserId() {
        SpUtils.removeSPValue("yq_sp_info", "user_id");
        YQPushUtils.updatePushState(false);
    }

    /**
     * 检查是否存在支持授权登录的App
     *
     * @param callback
     */
    @ReactMethod
    public void existThsApp(Callback callback) {
        // Uses the application context, so it answers even with no foreground activity.
        callback.invoke(AuthLoginHandler.existSupportAuthApp(MainApplication.getApplication().getApplicationContext()));
    }

    /**
     * 扫描二维码
     *
     * @param callback
     */
    @ReactMethod
    public void openScanCode(Callback callback) {
        // 7 is sent back when there is no activity, while a scan sends back a string, so JS must
        // tell a number from a string.
        int scanCodeFail = 7;
        Activity activity = getCurrentActivity();
        if (null == activity) {
            callback.invoke(scanCodeFail);
            return;
        }
        //检查权限
        Permission[] permissions = new Permission[1];
        permissions[0] = Permission.CAMERA;
        // The lambda checks CAMERA again itself; if it is still denied, nothing launches and the
        // callback is never invoked.
        PermessionUtils.checkoutPermission(activity, (permissions2) -> {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                int REQUEST_CODE = 999;
                Intent intent = new Intent(activity, CaptureActivity.class);
                // Request code 999 ties the handler registered on MainActivity to this launch;
                // registering before starting the scanner ensures the result is caught.
                MainActivity mainActivity = (MainActivity) getCurrentActivity();
                mainActivity.registerActivityResultHandler(REQUEST_CODE, (activity1, requestCode, resultCode, data) -> {
                    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
                        String result = data.getStringExtra("url");
                        Log.d(TAG, "openScanCode: url=" + result);
                        //result只要qrid后面的值
                        if (result.contains("qrid=")) {
                            Uri uri = Uri.parse(result);
                            String qrid = uri.getQueryParameter("qrid");
                            Log.d(TAG, "openScanCode: qrid=" + qrid);
                            callback.invoke(qrid);
                        } else {
                            callback.invoke("");
                        }
                    }
                });
                mainActivity.startActivityForResult(intent, REQUEST_CODE);
            }
        }, permissions);
    }

    /**
     * 手机设备信息
     *
     * @param callback
     */
    @ReactMethod
    public void getABISInfo(Callback callback) {
        // Each ABI becomes a string in a JS array, most preferred first; a null array gives an
        // empty one.
        String[] abis = Build.SUPPORTED_ABIS;
        WritableArray array = Arguments.createArray();
        if (null != abis) {
            for (String abi : abis) {
                array.pushString(abi);
            }
        }
        callback.invoke(array);
    }

    /**
     * 唯一标识
     *
     * @param promise A promise
     */
    @ReactMethod
    public void getIid(Promise promise) {
        String iid = YqCommonUtils.getUniquedId(MainApplication.getApplication());
        promise.resolve(iid);
    }

    /**
     * 系统型号
     *
     * @param callback
     */
    @ReactMethod
    public void getSystemModel(Callback callback) {
        callback.invoke(android.os.Build.MODEL);
    }

    /**
     * 手机系统版本
     *
     * @param callback
     */
    @ReactMethod
    public void getSystemVersion(Callback callback) {
        callback.invoke(android.os.Build.VERSION.RELEASE);
    }

    @ReactMethod
    public void hideSplash() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            SplashDialog.hideSplash(activity);
        }
    }

    @ReactMethod
    public void checkUrl(String url, Callback callback) {
        // Reports 1 when a GET to the URL returns a 2xx status, and 0 for unparsable input,
        // network failure or any other status.
        HttpUrl httpUrl = null;
        try {
            // parse returns null for a malformed URL; the catch covers exceptions, and both cases
            // lead to 0.
            httpUrl = HttpUrl.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpUrl == null) {
            callback.invoke(0);
            return;
        }
        // Uses the client from React Native's OkHttpClientProvider instead of building a new one.
        OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(httpUrl).build();
        // enqueue runs asynchronously, so the callback fires later on an OkHttp thread, once for
        // either outcome.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.invoke(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    callback.invoke(1);
                } else {
                    callback.invoke(0);
                }
                // The body is closed after reporting so the connection is released.
                if (response != null && response.body() != null) response.body().close();
            }
        });
    }

    /**
     * 启动原生页面
     */
    @ReactMethod
    public void startNativeApp() {
        // Only acts when the resumed activity is InitReactActivity. It copies that intent's extras
        // and data URI to NativeMainActivity, starts it without a transition animation and
        // finishes itself.
        Activity resumedActivity = YQUtils.getResumedActivity();
        if (resumedActivity instanceof InitReactActivity) {
            Intent resumeIntent = resumedActivity.getIntent();
            Intent intent = new Intent(resumedActivity, NativeMainActivity.class);
            Bundle extras = null;
            Uri data = null;
            if (resumeIntent != null) {
                extras = resumeIntent.getExtras();
                data = resumeIntent.getData();
            }
            if (extras != null) {
                // Read only for the debug log; all extras are copied regardless.
                String result = extras.getString("123", "ads");
                Log.d(TAG, "startNativeApp: " + result);
                intent.putExtras(extras);
            }
            if (data != null)
                intent.setData(data);
            resumedActivity.startActivity(intent);
            resumedActivity.overridePendingTransition(0, 0);
            resumedActivity.finish();
        }
    }

    /**
     * 跳转指定原生页面
     *
     * @param pageName       企业/浏览器/H5页面
     * @param navigationData 相关数据
     */
    @ReactMethod
    public void goToNativeVC(String pageName, String navigationData) {
        // Maps pageName to a type code; an unknown name keeps -1, which matches no case below, so
        // nothing happens.
        if (TextUtils.isEmpty(pageName)) return;
        Activity resumedActivity = YQUtils.getResumedActivity();
        if (resumedActivity == null) return;
        int type = -1;

        switch (pageName) {
            case "EnterpriseDetailPage":
                type = 0;
                break;
            case "BrowserPage":
                type = 1;
                break;
            case "WebPage":
                type = 2;
                break;
            case "UserInfoPrivacyPage":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                // navigationData must be a JSON object with org_id; bad JSON is printed and
                // ignored, and an empty org_id opens nothing.
                String org_id = "";
                if (!TextUtils.isEmpty(navigationData)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(navigationData);
                        org_id = jsonObject.optString("org_id", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(org_id))
                    Activities.startEnterPriseDetailPage(resumedActivity, org_id);
                break;
            case 1:
            case 2:
                if (TextUtils.isEmpty(navigationData)) return;
                JSONObject jsonObject;
                String url = "";
                String title = "";
                int displayStyle = 0;
                int errorType = 0;
                String filterDataJson = null;
                try {
                    jsonObject = new JSONObject(navigationData);
                    url = jsonObject.optString("url");
                    displayStyle = jsonObject.optInt("webViewDisplayStyle");
                    title = jsonObject.optString("title");
                    // filters may be a nested object, turned back into text, or already a string;
                    // any other type leaves it null.
                    Object filters = jsonObject.opt("filters");
                    if (filters instanceof JSONObject) {
                        filterDataJson = filters.toString();
                    } else if (filters instanceof String) {
                        filterDataJson = (String) filters;
                    }
                    errorType = jsonObject.optInt("errorViewType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A parse failure leaves url empty, so nothing opens.
                if (TextUtils.isEmpty(url)) return;
                Activities.startNativeWebActivity(resumedActivity, url, displayStyle, errorType, title, false, filterDataJson);
                break;
            case 3:
                PermissionSettingActivity.launch(resumedActivity);
                break;
        }
    }

    /**
     * 向原生更新用户信息数据
     *
     * @param json
     */
    @ReactMethod
    public void updateNativeUserInfo(String json) {
        // When parseJson gives null, the stored user and the crash-report user id stay unchanged.
        if (TextUtils.isEmpty(json)) return;
        Log.d(TAG, "updateNativeUserInfo: json->" + json);
        MyUserInfo info = JsonUtils.parseJson(json, MyUserInfo.class);
        if (info != null) {
            LoginUserManager.Instance().setUserInfo(info);
            CrashReport.setUserId(MainApplication.getApplication(), info.userId);
        }
    }

    /**
     * RN获取原生用户相关数据
     *
     * @param callback 数据拼接的map
     */
    @ReactMethod
    public void getNativeUserInfo(Callback callback) {
        // With no stored user the callback is never invoked, so JS gets no answer.
        MyUserInfo info = LoginUserManager.Instance().getUserInfo();
        if (info != null) {
            WritableMap map = new WritableNativeMap();
            map.putString("userId", info.userId);
            map.putString("username", info.username);
            map.putString("avatarUrl", info.avatarUrl);
            map.putString("account", info.account);
            callback.invoke(map);
        }
    }

    /**
     * rn跳转原生的首页
     */
    @ReactMethod
    public void goToNativeHomeVC() {
        Activities.startMainActivity(YQUtils.getResumedActivity());
    }

    @ReactMethod
    public void getNavigatorBarShow(Callback callback) {
        boolean isShow = SystemBarUtils.isNavigationBarShow(YQUtils.getResumedActivity());
        callback.invoke(isShow);
    }

    @ReactMethod
    public void updateNativeGradeInfo() {
        // Posts event code 3 with no payload.
        EventBus.post(new MessageEvent(3));
    }

    @ReactMethod
    public void getCompanySearchAbData(Callback callback) {
        // Answers with the stored A/B config when YqCommonUtils.isEmpty finds it non-empty, else
        // with ConfigUtils' default search type.
        String companySearchAbConfigs = ConfigUtils.getCompanySearchAbConfigs();
        if(!YqCommonUtils.isEmpty(companySearchAbConfigs)){
            callback.invoke(companySearchAbConfigs);
        }else {
            callback.invoke(ConfigUtils.getDEFAULT_COMPANY_SEARCH_TYPE());
        }
    }
}
