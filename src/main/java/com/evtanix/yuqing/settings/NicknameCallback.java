/*
 * Handles the nickname reply: a non-empty nickname from a status-0 reply is cached in the shared
 * UserSession, and the cached nickname is then passed to the caller's function.
 */
package com.evtanix.yuqing.settings;

import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.bean.user.UserInfo;
import com.evtanix.yuqing.login.UserSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class NicknameCallback implements ResponseCallback {
    final Function1<String, Unit> onResult;

    NicknameCallback(Function1<? super String, Unit> onResult) {
        this.onResult = (Function1<String, Unit>) onResult;
    }

    /**
     * Failures are silent; the caller's function is not invoked.
     */
    @Override
    public void onFailure(int code, String message, String detail) {
    }

    @Override
    public void onStart() {
        // Ensures a session object exists so onSuccess has somewhere to store the nickname.
        if (UserSession.userInfo == null) {
            UserSession.userInfo = new UserInfo();
        }
    }

    @Override
    public void onSuccess(String response, JSONObject json) {
        boolean hasNickname = false;
        // A reply without status_code counts as -1, so it is not a success; an empty or missing
        // nickname keeps the cached one.
        if (json != null && json.optInt("status_code", -1) == 0) {
            String nickname = json.optString("nickname");
            Intrinsics.checkNotNullExpressionValue(nickname, "nickname");
            if (nickname.length() > 0) {
                hasNickname = true;
            }
            if (hasNickname && UserSession.userInfo != null) {
                UserInfo userInfo = UserSession.userInfo;
                if (userInfo != null) {
                    userInfo.setNickname(nickname);
                }
            }
        }
        Function1<String, Unit> callback = this.onResult;
        if (callback == null) {
            return;
        }
        // Reports the cached value, not the reply's: a reply with status 1 still delivers the
        // nickname cached earlier, and no call happens if none is cached.
        UserInfo currentUser = UserSession.userInfo;
        if (currentUser != null) {
            String nickname = currentUser.getNickname();
            if (nickname != null) {
                callback.invoke(nickname);
            }
        }
    }
}
