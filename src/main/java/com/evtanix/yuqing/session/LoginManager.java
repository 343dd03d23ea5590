/*
 * Gates actions behind a login check, opens the login screen, ends a session and builds the H5
 * login URL. The login check reads UserSession. Logout clears the push binding, web cookies and
 * storage, the session and the user cache, then posts event 1 and may reopen login from the top
 * activity. The *Defaults helpers take a bit mask: each set bit swaps one argument for its default
 * before delegating.
 */
package com.evtanix.yuqing.session;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.bean.user.LoginUser;
import com.evtanix.yuqing.bean.user.OperatorsInfoDTO;
import com.evtanix.yuqing.network.ApiClient;
import com.evtanix.yuqing.network.BaseUrlProvider;
import com.evtanix.yuqing.push.core.PushManager;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.activity.login.BaseLoginActivity;
import com.evtanix.yuqing.view.dialog.privacy.LoginPrivacyDialog;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class LoginManager {
    public static final LoginManager INSTANCE = new LoginManager();

    /**
     * Static and shared by all callers. A non-null value makes launchLoginPage pick type 2 unless
     * special mode applies.
     */
    private static OperatorsInfoDTO operatorsInfo;

    private LoginManager() {
    }


    /**
     * When logged out, action is not run here; it is handed to the login page along with eventId.
     * Mask 8 only resets forceLogin.
     */
    public static final void runIfLoggedIn(Context context, Function0<Unit> action, String eventId) {
        if (!isLoggedIn()) {
            launchLoginPageDefaults(context, eventId, action, false, 8, null);
            return;
        }
        if (action != null) {
            action.invoke();
        }
    }



    /**
     * Bit 2 sets action to null and bit 4 sets eventId to "others".
     */
    public static void runIfLoggedInDefaults(Context context, Function0 action, String eventId, int i, Object obj) {
        if ((i & 2) != 0) {
            action = null;
        }
        if ((i & 4) != 0) {
            eventId = "others";
        }
        runIfLoggedIn(context, action, eventId);
    }


    /**
     * onAgreeClick is only stored on the dialog, and the dialog decides when to call it.
     */
    public final void showPrivacyDialog(FragmentActivity context, CharSequence text, int type,
                                         Function0<Unit> onAgreeClick) {
        LoginPrivacyDialog dialog = LoginPrivacyDialog.Companion.newInstance(text, type);
        dialog.setOnAgreeClick(onAgreeClick);
        dialog.show(context.getSupportFragmentManager(), "loginPrivacyDialog");
    }

    /**
     * Cookie removal runs without a completion callback. A WebStorage failure is logged and
     * swallowed, so logout still continues.
     */
    private void clearWebData() {
        CookieManager.getInstance().removeAllCookies(null);
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    /**
     * Needs a stored LoginUser whose user id and user field are both non-empty. If either one is
     * blank, the user counts as logged out.
     */
    public static final boolean isLoggedIn() {
        LoginUser loginUser = UserSession.getLoginUser();
        if (loginUser != null) {
            CharSequence userId = UserSession.getUserId();
            boolean userIdEmpty = userId == null || userId.length() == 0;
            if (!userIdEmpty) {
                LoginUser currentUser = UserSession.getLoginUser();
                CharSequence user = currentUser == null ? null : currentUser.getUser();
                boolean userEmpty = user == null || user.length() == 0;
                if (!userEmpty) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * With openLogin, mask 14 opens login with eventId "others", no action and forceLogin false;
     * nothing opens when no activity is on top. Event 1 is posted only after the session and cache
     * are cleared, so listeners see the logged-out state.
     */
    public static final void logout(boolean openLogin) {
        PushManager.unbindUser();
        INSTANCE.clearWebData();
        UserSession.clearSession();
        MainApplication.userDataCache.clear();
        EventBus.post(new MessageEvent(1));
        if (openLogin) {
            Activity context = ActivityHelper.getTopActivity();
            if (context != null) {
                launchLoginPageDefaults(context, null, null, false, 14, null);
            }
        }
    }

    /**
     * Bit 1 forces openLogin to false.
     */
    public static void logoutDefaults(boolean openLogin, int i, Object obj) {
        if ((i & 1) != 0) {
            openLogin = false;
        }
        logout(openLogin);
    }



    /**
     * A null context is ignored. Special mode wins over operator info, so when both are present
     * the type is 3.
     */
    public static final void launchLoginPage(Context context, String eventId, Function0<Unit> action, boolean forceLogin) {
        if (context == null) {
            return;
        }
        BaseLoginActivity.Companion companion = BaseLoginActivity.Companion;
        // Login type: 3 in special mode, 2 when operator info is available, otherwise 1.
        int loginType = 1;
        if (ResourceUtils.isSpecialMode()) {
            loginType = 3;
        } else if (INSTANCE.getOperatorsInfo() != null) {
            loginType = 2;
        }
        companion.start(context, loginType, eventId, action);
    }

    /**
     * Bits 2, 4 and 8 reset eventId to "others", action to null and forceLogin to false.
     */
    public static void launchLoginPageDefaults(Context context, String eventId, Function0 action, boolean forceLogin, int i, Object obj) {
        if ((i & 2) != 0) {
            eventId = "others";
        }
        if ((i & 4) != 0) {
            action = null;
        }
        if ((i & 8) != 0) {
            forceLogin = false;
        }
        launchLoginPage(context, eventId, action, forceLogin);
    }



    /**
     * The LinkedHashMap keeps insertion order when it is passed to getH5ParamsUrl. The help value
     * carries the URL-encoded user agreement and privacy policy URLs joined by a comma.
     */
    public final String buildLoginUrl(int main, String oneStepQdc, long updateTimeQdc, int authorize) {
        Map params = new LinkedHashMap();
        params.put("platform", "phone");
        params.put("view", "public");
        params.put("style", "blue");
        params.put("source", "yujingtong");
        params.put("redir", "http://app.example/");
        params.put("detail", 0);
        params.put("agreements", "[\"用户协议\",\"隐私政策\"]");
        String help = CommonUtils2.urlEncode(ApiClient.Instance().getUserAgreementUrl()) + "," + CommonUtils2.urlEncode(ApiClient.Instance().getPrivacyPolicyUrl());
        params.put("help", help);
        params.put("main", main);
        params.put("authorize", authorize);
        // A null or blank token such as "  " gives oneStep 0 with no oneStepQDC. Any other token
        // gives oneStep 1 and is sent as oneStepQDC.
        if ((oneStepQdc == null || StringsKt.isBlank(oneStepQdc) ? 1 : 0) != 0) {
            params.put("oneStep", 0);
        } else {
            params.put("oneStep", 1);
            params.put("oneStepQDC", oneStepQdc);
        }
        params.put("updateTimeQDC", updateTimeQdc);
        String loginUrl = BaseUrlProvider.getH5BaseUrl() + "/login?";
        String url = ApiClient.Instance().getH5ParamsUrl(loginUrl, params);
        return url;
    }

    public final OperatorsInfoDTO getOperatorsInfo() {
        return operatorsInfo;
    }

    public final void setOperatorsInfo(OperatorsInfoDTO operatorsInfo) {
        LoginManager.operatorsInfo = operatorsInfo;
    }

    // Names with '%' at index 3 are decoded as GBK; all others are decoded twice as UTF-8.
    public final String decodeName(String uName) {
        String decoded;
        try {
            // Only names of four or more characters can take the GBK path; for example, "abc%41"
            // decodes as GBK to "abcA".
            if (!(uName.length() == 0) && uName.length() > 3) {
                if (uName.charAt(3) == '%') {
                    decoded = URLDecoder.decode(uName, "GBK");
                    return decoded;
                }
            }
            // Two passes undo double encoding: "%2541" becomes "%41" and then "A". A null name or
            // a malformed escape throws, and the catch returns "".
            decoded = URLDecoder.decode(URLDecoder.decode(uName, "UTF-8"), "UTF-8");
            return decoded;
        } catch (Exception e2) {
            e2.printStackTrace();
            decoded = "";
        }
        return decoded;
    }



    /**
     * Mask 4 keeps action and forces eventId to "others".
     */
    public static final void runIfLoggedInWithDefaults(Context context, Function0<Unit> action) {
        runIfLoggedInDefaults(context, action, null, 4, null);
    }



    /**
     * Mask 8 keeps eventId and action and resets forceLogin.
     */
    public static final void launchLogin(Context context, String eventId, Function0<Unit> action) {
        launchLoginPageDefaults(context, eventId, action, false, 8, null);
    }

}
