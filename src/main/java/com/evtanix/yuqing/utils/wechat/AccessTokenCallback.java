/*
 * OkHttp callback for the WeChat OAuth token exchange. On a successful response it reads
 * access_token, openid and unionid from the JSON body, logs them, and passes openid and unionid to
 * WechatHelper, which sends them to the app's API. Failures are only printed.
 */
package com.evtanix.yuqing.utils.wechat;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import com.evtanix.yuqing.log.RouterLogger;

public final class AccessTokenCallback implements Callback {

    /**
     * Package-private, so only classes in this package can create it.
     */
    AccessTokenCallback() {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            // string() reads the whole body and closes it.
            String responseData = responseBody == null ? null : responseBody.string();
            if (responseData == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(responseData);
                // getString throws when a key is missing, and the catch below swallows it, so
                // nothing is dispatched unless all three keys are present.
                String access_token = json.getString("access_token");
                String openid = json.getString("openid");
                String unionid = json.getString("unionid");
                // Only the token's length is logged, not its value.
                RouterLogger.getInstance().d("WechatHelper", "Access Token received, length " + access_token.length());
                RouterLogger.getInstance().d("WechatHelper", "Open ID: " + openid);
                RouterLogger.getInstance().d("WechatHelper", "Union ID: " + unionid);

                WechatHelper.dispatchAuthInfo(WechatHelper.INSTANCE, openid, unionid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errorData = "Error: " + response.message();
            System.out.println(errorData);
            // The error path closes the response explicitly because its body is never read.
            response.close();
        }
    }
}
