/*
 * Stand-in for Huawei HMS's token source (com.huawei.hms.aaid.HmsInstanceId): getToken hands the
 * app a token, made once per app id and kept; an empty app id fails as the SDK would.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(907135000);
        }
        SharedPreferences sp = context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
        String token = sp.getString("token_" + appId + scope, null);
        if (token == null) {
            token = "hms-" + UUID.randomUUID();
            sp.edit().putString("token_" + appId + scope, token).apply();
        }
        return token;
    }
}
