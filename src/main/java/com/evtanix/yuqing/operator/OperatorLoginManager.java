/*
 * Wraps the carrier authentication SDK (AuthnHelper) and the passport server requests that follow
 * it. tryOperatorLogin checks the SIM, prefetches the securityphone and operator type into
 * LoginHelper, then runs its callback. loginWithCallbacks runs the SDK authorization and parses
 * the reply into OperatorLoginResultDTO. loginWithToken and requestCookie send form maps to the
 * passport host. One lazily created AuthnHelper serves every SDK call in this class.
 */
package com.evtanix.yuqing.operator;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.user.OperatorLoginResultDTO;
import com.evtanix.yuqing.bean.user.OperatorLoginUserDTO;
import com.evtanix.yuqing.bean.user.OperatorsInfoDTO;
import com.evtanix.yuqing.common2.AppLog;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.utils.DateUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 运营商登录工具类
 */
public final class OperatorLoginManager {

    public static final OperatorLoginManager instance = new OperatorLoginManager();

    /**
     * Filled on the first getValue through AuthnHelperFactory, so the SDK is not touched until a
     * method here asks for it.
     */
    private static final Lazy<AuthnHelper> authHelper = LazyKt.lazy(AuthnHelperFactory.instance);

    private OperatorLoginManager() {}

    /**
     * 预取本机号码信息
     */
    public static void tryOperatorLogin(){
        tryOperatorLogin(null);
    }

    /**
     * 预取本机号码信息
     * @param loginError 完成后回调
     */
    public static void tryOperatorLogin(Function0<Unit> loginError){
        // The 8000 ms timeout is set on every call, before either the SIM check or the SDK
        // request.
        OperatorLoginManager.instance.getAuthHelper()
                .setOverTime(8000L);//设置超时时间ms
        // Without a ready SIM the SDK is skipped and the callback runs at once, so callers are
        // called back in both branches.
        if(hasSimReady()) fetchPhoneInfo(loginError);
        else if(loginError != null) loginError.invoke();
    }

    /**
     * 带回调参数的授权登录
     * @param loginSuccess 登录成功
     * @param loginError 登录失败
     */
    public static void loginWithCallbacks(Function1<? super OperatorLoginResultDTO, Unit> loginSuccess, Function0<Unit> loginError) {
        // Both callbacks are required; Intrinsics throws when either is null.
        Intrinsics.checkNotNullParameter(loginSuccess,"loginSuccess");
        Intrinsics.checkNotNullParameter(loginError,"loginError");
        // handleLoginResult routes each SDK reply to exactly one of the two callbacks.
        final TokenListener listener = jsonObj -> handleLoginResult(loginError, loginSuccess, jsonObj);
        OperatorLoginManager.instance.getAuthHelper()
                .loginAuth("YOUR_APP_ID", "YOUR_APP_KEY", listener);
    }

    //check sim卡ready状态，hasIcc和simState
    public static boolean hasSimReady() {
        // A missing service, or one that is not a TelephonyManager, counts as no SIM.
        Object obj = MainApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager tm = obj instanceof TelephonyManager ? (TelephonyManager) obj : null;
        if (tm == null) {
            AppLog.error("OperatorsLoginManager","_hasSimReady() : TelephonyManager is null return false.");
            return false;
        } else {
            boolean hasIcc = tm.hasIccCard();
            int simState = tm.getSimState();
            AppLog.info("OperatorsLoginManager","_hasSimReady() : with default phoneid, hasIcc = " + hasIcc + ", simState = " + simState);
            // Needs both an ICC card and any state other than SIM_STATE_ABSENT. For example,
            // hasIcc true with state READY (5) gives true, and hasIcc true with state ABSENT (1)
            // gives false. Non-absent states such as PIN_REQUIRED also pass.
            return hasIcc && simState != TelephonyManager.SIM_STATE_ABSENT;
        }
    }

    /**
     * 获取手机号码信息
     */
    public static void fetchPhoneInfo(Function0<Unit> loginError) {
        final TokenListener listener = jsonObj -> handlePhoneInfo(loginError, jsonObj);
        instance.getAuthHelper().getPhoneInfo("YOUR_APP_ID", "YOUR_APP_KEY", listener);
    }

    /**
     * Only resultCode "103000" stores a new OperatorsInfoDTO in LoginHelper. A null reply or any
     * other code sets it to null, so earlier info is not kept. The callback runs afterwards in
     * every case.
     */
    private static void handlePhoneInfo(Function0<Unit> loginError, JSONObject obj) {
        if(obj != null){
            String resultCode = obj.optString("resultCode");
            if(Intrinsics.areEqual(resultCode, "103000")){
                String securityPhone = obj.optString("securityphone");
                String operatorType = obj.optString("operatorType");
                LoginHelper.INSTANCE.setOperatorsInfo(new OperatorsInfoDTO(securityPhone, operatorType));
            }else {
                LoginHelper.INSTANCE.setOperatorsInfo(null);
            }
        }else {
            LoginHelper.INSTANCE.setOperatorsInfo(null);
        }
        if(loginError != null)loginError.invoke();
    }

    private static void handleLoginResult(Function0<Unit> loginError, Function1<? super OperatorLoginResultDTO, Unit> loginSuccess, JSONObject obj) {
        if (obj != null) {
            // The whole reply is parsed and its result code is not inspected here. The choice
            // between the callbacks rests only on whether JsonUtils returns a DTO.
            OperatorLoginResultDTO resultDTO = JsonUtils.fromJson(obj.toString(), OperatorLoginResultDTO.class);
            Unit handled;
            if (resultDTO == null) {
                handled = null;
            } else {
                loginSuccess.invoke(resultDTO);
                handled = Unit.INSTANCE;
            }
            // handled stays null only when parsing returned null, and that case sends the error
            // callback.
            if (handled == null) loginError.invoke();
        }else {
            loginError.invoke();
        }
    }

    /**
     * 用于获取授权Cookie
     * @param userId 用户id
     * @param sessionId 会话id
     * @param httpHandlerImpl 处理返回的接口
     */
    public void requestCookie(String userId, String sessionId, SingleDataCallback<Object> httpHandlerImpl){
        // userid and sessionid are left out when null. platform, source and signvalid are always
        // sent, in the insertion order that LinkedHashMap keeps.
        Intrinsics.checkNotNullParameter(httpHandlerImpl,"httpHandlerImpl");
        Map<String, Object> mPostParams = new LinkedHashMap<>();
        if(userId != null)mPostParams.put("userid", userId);
        if(sessionId != null)mPostParams.put("sessionid", sessionId);
        mPostParams.put("platform", "phone");
        mPostParams.put("source", "yujingtong");
        // signvalid is the date 29 days ahead. 29 × 24 × 3600 × 1000 = 2,505,600,000 ms, which
        // exceeds Integer.MAX_VALUE (2,147,483,647), so the 29L long literal keeps the product
        // from overflowing.
        mPostParams.put("signvalid", DateUtils.INSTANCE.getDateStringAfter(29L*24*3600*1000));
        // Sent unsigned to /docookie2.php on the passport host, and the outcome goes to
        // httpHandlerImpl.
        RequestApi.getInstance().sendUnsigned(ServerEnv.getPassportHost(), "/docookie2.php", mPostParams, httpHandlerImpl);
    }

    /**
     * Every call returns the same lazily created AuthnHelper.
     */
    public AuthnHelper getAuthHelper() {
        return OperatorLoginManager.authHelper.getValue();
    }

    /**
     * 用于通过授权票据取得用户信息
     */
    public void loginWithToken(String token, SingleDataCallback<OperatorLoginUserDTO> httpHandlerImpl) {
        Intrinsics.checkNotNullParameter(httpHandlerImpl,"httpHandlerImpl");
        // appid and app_flag are always sent, and token only when it is non-null. The request goes
        // through postSecureRequest, unlike the unsigned cookie request.
        Map<String, Object> mPostParams = new LinkedHashMap<>();
        mPostParams.put("appid", "YOUR_APP_ID");
        if(token != null)mPostParams.put("token", token);
        mPostParams.put("app_flag", "0B1VC");
        RequestApi.getInstance().postSecureRequest(ServerEnv.getPassportHost(), "/unisdk/mobile", mPostParams, httpHandlerImpl);
    }
}
