/*
 * Handles the reply to CookieHelper's refresh request. On parsed data it stores the login read
 * back from the backup host's cookie, and on error code -11067 it logs out. On completion it
 * stamps the cookie save time and clears user data.
 */
package com.evtanix.yuqing.utils;

import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;

import org.json.JSONObject;

public final class CookieRefreshCallback extends SingleDataCallback<Object> {

    CookieRefreshCallback() {
        super();
    }

    @Override
    protected void onDataParsed(JSONObject response, Object data) {
        CookieHelper.applyCookie(CookieHelper.instance, CookieHelper.instance.getCookie2(ServerEnv.getPassportBackupHost()));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, String errorDetail) {
        if (errorCode == -11067) {
            LoginHelper.logout(true);
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        CookieHelper.instance.saveCookieTime();
        UserSession.clearUserData();
    }


}
