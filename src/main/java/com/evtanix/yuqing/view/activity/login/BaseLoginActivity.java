/*
 * Shared base for the login screens. startLogin logs out any current account, stores the caller's
 * callback and event id in static fields, and opens one of three login activities. A subclass
 * calls onLoginSuccess when login ends: it syncs cookies, runs the stored callback, posts a
 * MessageEvent, shows a toast and finishes the login activities.
 */
package com.evtanix.yuqing.view.activity.login;

import android.content.Context;

import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.view.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public abstract class BaseLoginActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);
    /**
     * This is static, so it outlives any single login activity, and each startLogin call replaces
     * the callback stored by the one before.
     */
    private static Function0<Unit> loginCallback;
    private static String eventId = "";

    public abstract int getLoginType();

    private final void resetState() {
        AppNavigator.finishLoginActivities();
    }

    private final void syncLoginCookies() {
        CookieHelper helper = CookieHelper.instance;
        helper.flushCookies();
        // Only loginType 1 copies cookies from the passport backup host to the other domains. The
        // cookie string is split on ';' into its pairs, and a missing cookie is passed on as null.
        if (getLoginType() == 1) {
            String cookie = helper.getCookie2(ServerEnv.getPassportBackupHost());
            helper.syncCookiesToDomains(cookie == null ? null : StringsKt.split(cookie, new String[]{";"}, false, 0));
        }
        helper.loadLoginFromCookies();
    }

    private final void postLoginEvent() {
        EventBus.post(new MessageEvent(0));
    }

    protected final void onLoginSuccess() {
        // Cookies are synced and loaded first, so the callback, the new-user check and the event
        // listeners all run after loadLoginFromCookies. resetState is last because it finishes the
        // login activities.
        syncLoginCookies();
        Function0<Unit> aVar = loginCallback;
        if (aVar != null) {
            aVar.invoke();
        }
        UserSession.checkNewUserTask(this);
        postLoginEvent();
        ToastUtils.showToast("登录成功~");
        UserSession.clearUserData();
        resetState();
    }

    @Override
    protected void setupViews() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final void setLoginCallback(Function0<Unit> callback) {
            BaseLoginActivity.loginCallback = callback;
        }

        public final void setEventId(String str) {
            BaseLoginActivity.eventId = str;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void startLogin(Context context, int loginType, String eventId, Function0<Unit> callback) {
            // 已登录时先退出当前账号
            if (LoginHelper.isLoggedIn()) {
                LoginHelper.logout$default(false, 1, null);
            }
            setLoginCallback(callback);
            setEventId(eventId);
            // Type 1 opens UPassLoginActivity, 2 opens OperatorsLoginActivity and 3 opens
            // ThsLoginActivity. Any other value opens nothing, but the logout and the stored
            // callback have already taken effect.
            if (loginType == 1) {
                UPassLoginActivity.Launcher.launch(UPassLoginActivity.launcher, context, 0, 0L, 6, null);
                return;
            }
            if (loginType == 2) {
                OperatorsLoginActivity.launcher.launch(context);
            } else {
                if (loginType != 3) {
                    return;
                }
                ThsLoginActivity.LAUNCHER.start(context);
            }
        }
    }
}
