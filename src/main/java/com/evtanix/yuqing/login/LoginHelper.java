/*
 * Gates actions behind login, signs the user out and builds the login page URL. requireLogin asks
 * isLoggedIn, which reads UserSession, and either runs the callback at once or opens the login
 * screen through startLoginActivity, which hands the callback on to BaseLoginActivity. logout
 * removes the push id, WebView data, the session and the token cache, posts a MessageEvent and can
 * reopen login from the top activity. The static operatorsInfo is set from outside through
 * INSTANCE and changes which login type is chosen when the network is down.
 */
package com.evtanix.yuqing.login;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.bean.user.LoginUser;
import com.evtanix.yuqing.bean.user.OperatorsInfoDTO;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.view.activity.login.BaseLoginActivity;
import com.evtanix.yuqing.view.dialog.privacy.LoginPrivacyDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录辅助工具类
 * 用于处理登录相关的跳转和必要操作的逻辑
 */
public final class LoginHelper {
    /**
     * Shared by all callers through INSTANCE; when it is non-null and the network is down,
     * startLoginActivity picks login type 2.
     */
    private static OperatorsInfoDTO operatorsInfo;
    public static final LoginHelper INSTANCE = new LoginHelper();

    private LoginHelper() {}

    /**
     * 必须的登录
     * 如果已经登录 / 直接执行callback
     * 如果没有登录，跳转到登录页面并传入回调
     */
    public static final void requireLogin(Context context, Function0<Unit> callback, String eventId) {
        if (!isLoggedIn()) {
            // Mask 8 only defaults isShowRiskControl to false; eventId and callback pass through
            // as given, so a null eventId stays null here.
            startLoginActivity$default(context, eventId, callback, false, 8, null);
        } else {
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    /**
     * Bit 2 of mask drops the callback to null and bit 4 replaces eventId with "others"; for
     * example, mask 4 keeps the callback and sends "others".
     */
    public static /* synthetic */ void requireLogin$default(Context context, Function0 callback, String eventId, int mask, Object marker) {
        requireLogin(context, (mask & 2) != 0 ? null : callback, (mask & 4) != 0 ? "others" : eventId);
    }

    /**
     * 清理 WebView 相关的登录数据
     */
    private final void clearWebData() {
        // The null callback means removal is started without waiting for its result.
        CookieManager.getInstance().removeAllCookies(null);
        // WebStorage failures are printed and swallowed so that logout still goes on to clear the
        // session.
        try {
            WebStorage storage = WebStorage.getInstance();
            storage.deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否已登录
     * @return 如果已登录返回 true
     */
    public static final boolean isLoggedIn() {
        // Three things must all hold: a stored LoginUser, a non-empty user id and a non-empty user
        // field. getLoginUser may load the user from storage on the first call.
        if (UserSession.getLoginUser() != null) {
            CharSequence userId = UserSession.getUserId();
            if (userId != null && userId.length() != 0) {
                LoginUser loginUser = UserSession.getLoginUser();
                CharSequence user = loginUser == null ? null : loginUser.getUser();
                if (user != null && user.length() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 退出登录
     */
    public static /* synthetic */ void logout$default(boolean isJumpToLogin, int mask, Object marker) {
        // With bit 1 set the flag defaults to false, so no login screen is opened.
        if ((mask & 1) != 0) {
            isJumpToLogin = false;
        }
        logout(isJumpToLogin);
    }

    /**
     * 退出登录
     *
     * @param isJumpToLogin 是否显示登录页面
     */
    public static final void logout(boolean isJumpToLogin) {
        // External ids and web data are cleared first, then the cached and stored session, then
        // tokens. MessageEvent(1) is posted only after that, so anything reacting to it already
        // finds the session empty.
        PushUtils.clearUserId();
        INSTANCE.clearWebData();
        UserSession.clearSession();
        MainApplication.tokenCache.clear();
        EventBus.post(new MessageEvent(1));
        if (isJumpToLogin) {
            // If no activity is on top, the jump to login is skipped.
            Activity topActivity =  ActivityHelper.getTopActivity();
            if (topActivity != null) {
                // Mask 14 gives eventId "others", no callback and isShowRiskControl false.
                LoginHelper.startLoginActivity$default(topActivity, null, null, false, 14, null);
            }
        }
    }

    /**
     * 跳转登录页面并监听事件
     */
    public static final void requireLoginWithEvent(Context context, String eventId, Function0<Unit> callback) {
        // Unlike requireLogin, this opens the login screen even when a user is already logged in.
        startLoginActivity$default(context, eventId, callback, false, 8, null);
    }

    /**
     * 跳转登录页面并添加回调方法
     */
    public static final void requireLoginWithCallback(Context context, Function0<Unit> callback) {
        // Mask 4 sets eventId to "others"; if the user is already logged in, the callback runs at
        // once.
        LoginHelper.requireLogin$default(context, callback, null, 4, null);
    }

    /**
     * 跳转登录页面
     * @param context 上下文
     * @param eventId 事件ID, 默认为 others
     */
    public static final void startLoginActivity(Context context, String eventId, Function0<Unit> callback, boolean isShowRiskControl) {
        // A null context does nothing, and the callback is then never invoked.
        if (context!= null) {
            // The type is 3 when the network is connected, otherwise 2 if operatorsInfo is set,
            // otherwise 1.
            int type = 1;
            if (ResourceUtils.isNetworkConnected()) {
                type = 3;
            } else {
                if (INSTANCE.getOperatorsInfo() != null) {
                    type = 2;
                }
            }
            BaseLoginActivity.Companion.startLogin(context, type, eventId, callback);
        }
    }

    public static /* synthetic */ void startLoginActivity$default(Context context, String eventId, Function0 callback, boolean isShowRiskControl, int mask, Object marker) {
        // Bit 2 defaults eventId to "others", bit 4 defaults callback to null and bit 8 defaults
        // isShowRiskControl to false.
        startLoginActivity(context, (mask & 2) != 0 ? "others" : eventId, (mask & 4) != 0 ? null : callback, (mask & 8) != 0 ? false : isShowRiskControl);
    }

    /**
     * 构建登录 URL
     * @param style 对应 main 参数
     * @param oneStepQDC 一键登录 QDC
     * @param updateTimeQDC QDC 更新时间
     * @param authType 对应 authorize 参数
     * @return 构建好的登录 URL
     */
    public final String buildLoginUrl(int style, String oneStepQDC, long updateTimeQDC, int authType) {
        // LinkedHashMap keeps insertion order, so the parameters reach appendQueryParams in the
        // order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("platform", "phone");
        params.put("view", "public");
        params.put("style", "blue");
        params.put("source", "sampleapp");
        params.put("redir", "http://sampleapp.example/");
        params.put("detail", 0);
        params.put("agreements", "[\"用户协议\",\"隐私政策\"]");
        // help holds the help page URL and the rules page URL, each encoded with encodeUrl and
        // joined by a comma.
        params.put("help", CommonUtils2.encodeUrl(RequestApi.getInstance().getHelpPageUrl()) + "," + CommonUtils2.encodeUrl(RequestApi.getInstance().getRulesPageUrl()));
        params.put("main", style);
        params.put("authorize", authType);

        // A null or blank-only QDC such as "  " gives oneStep=0 and leaves oneStepQDC out; any
        // other value gives oneStep=1 and is sent as oneStepQDC.
        if (oneStepQDC == null || StringsKt.isBlank(oneStepQDC)) {
            params.put("oneStep", 0);
        } else {
            params.put("oneStep", 1);
            params.put("oneStepQDC", oneStepQDC);
        }

        params.put("updateTimeQDC", updateTimeQDC);

        // The trailing "?" is part of the base string passed to appendQueryParams, which is built
        // on the passport backup host.
        String loginUrl = ServerEnv.getPassportBackupHost() + "/login?";
        String url = RequestApi.getInstance().appendQueryParams(loginUrl, params);

        return url;
    }

    public final OperatorsInfoDTO getOperatorsInfo() {
        return operatorsInfo;
    }

    public final void setOperatorsInfo(OperatorsInfoDTO operatorsInfoDTO) {
        operatorsInfo = operatorsInfoDTO;
    }

    /**
     * A name longer than three characters whose fourth character is '%' is decoded once as GBK.
     * Any other input is URL-decoded twice as UTF-8: "a%2541" has '5' at index 3, so it becomes
     * "a%41" and then "aA". Any exception, including the one from a null name, is printed and
     * yields an empty string.
     */
    public final String decodeUserName(String uName) {
        String encodeName = "";
        try {
            if (uName.length() == 0 || uName.length() <= 3 || uName.charAt(3) != '%') {
                String decode = URLDecoder.decode(uName, "UTF-8");
                encodeName = URLDecoder.decode(decode, "UTF-8");
             } else {
                encodeName = URLDecoder.decode(uName, "GBK");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeName;
    }

    /**
     * 登录时根据type展示协议
     *
     * @param type 协议展示类型
     */
    public final void showPrivacyDialog(FragmentActivity context, CharSequence text, int type, Function0<Unit> onAgreeClick) {
        // The dialog runs onAgreeClick on confirm and is added to the activity's support
        // FragmentManager under the tag loginPrivacyDialog.
        LoginPrivacyDialog dialog = LoginPrivacyDialog.companion.create(text, type);
        dialog.setOnConfirm(onAgreeClick);
        dialog.show(context.getSupportFragmentManager(), "loginPrivacyDialog");
    }
}
