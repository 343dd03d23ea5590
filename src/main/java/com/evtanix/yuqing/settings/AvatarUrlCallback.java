/*
 * Handles the avatar URL reply: a non-empty URL from a status-0 reply is cached in the shared
 * UserSession, and the cached value is then passed to the caller's function.
 */
package com.evtanix.yuqing.settings;

import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.bean.user.UserInfo;
import com.evtanix.yuqing.login.UserSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AvatarUrlCallback implements ResponseCallback {
    final Function1<String, Unit> onResult;

    AvatarUrlCallback(Function1<? super String, Unit> onResult) {
        this.onResult = (Function1<String, Unit>) onResult;
    }

    @Override
    public void onFailure(int code, String message, String detail) {
    }

    @Override
    public void onStart() {
        // Creating the session object at start lets onSuccess store the URL even when no user info
        // existed before.
        if (UserSession.userInfo == null) {
            UserSession.userInfo = new UserInfo();
        }
    }

    @Override
    public void onSuccess(String response, JSONObject json) {
        boolean hasUrl = false;
        // A missing status_code reads as -1 and fails; optString gives "" for a missing url, which
        // leaves the cached URL unchanged.
        if (json != null && json.optInt("status_code", -1) == 0) {
            String url = json.optString("url");
            Intrinsics.checkNotNullExpressionValue(url, "url");
            if (url.length() > 0) {
                hasUrl = true;
            }
            if (hasUrl && UserSession.userInfo != null) {
                UserInfo userInfo = UserSession.userInfo;
                if (userInfo != null) {
                    userInfo.setAvatarUrl(url);
                }
            }
        }
        Function1<String, Unit> callback = this.onResult;
        if (callback == null) {
            return;
        }
        // The cached URL is reported, so a failed status still delivers the earlier avatar;
        // nothing is reported if none was ever cached.
        UserInfo currentUser = UserSession.userInfo;
        if (currentUser != null) {
            String avatarUrl = currentUser.getAvatarUrl();
            if (avatarUrl != null) {
                callback.invoke(avatarUrl);
            }
        }
    }
}
