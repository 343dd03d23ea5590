/*
 * Logs the return code of a vivo UPS token registration, or null when no result arrives; nothing
 * else is done with it.
 */
package com.evtanix.yuqing.push.vivo;

import android.util.Log;

import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;

public final class VivoRegisterCallback implements UPSRegisterCallback {

    private final String TAG = "VivoPushManager";

    @Override
    public void onResult(TokenResult codeResult) {
        Log.i(TAG, "onResult() codeResult : " + (codeResult == null ? null : codeResult.getReturnCode()));
    }
}
