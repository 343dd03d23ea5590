/*
 * Logs the return code from turning on vivo UPS push, or null for a missing result; nothing else
 * acts on it.
 */
package com.evtanix.yuqing.push.vivo;

import android.util.Log;

import com.vivo.push.ups.CodeResult;
import com.vivo.push.ups.UPSTurnCallback;

public final class VivoTurnCallback implements UPSTurnCallback {

    private final String TAG = "VivoPushManager";

    @Override
    public void onResult(CodeResult codeResult) {
        Log.i(TAG, "onResult() codeResult : " + (codeResult == null ? null : codeResult.getReturnCode()));

    }
}
