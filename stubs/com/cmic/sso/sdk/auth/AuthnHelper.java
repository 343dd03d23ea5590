// Stand-in for the China Mobile one-tap login SDK (com.cmic.sso.sdk), which no registry serves.
// Carrier sign-in is not available here: the phone lookup answers with a failure code (no masked
// number, so the app hides the one-tap route) and a login request gets no token (null).
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;
    private long overTime;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) instance = new AuthnHelper();
        return instance;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200010");
            result.put("desc", "carrier sign-in not available");
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetTokenComplete(result));
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetTokenComplete(null));
    }
}
