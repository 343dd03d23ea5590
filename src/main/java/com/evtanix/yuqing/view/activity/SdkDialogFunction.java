/*
 * Captures a dialog handler, a config and two strings when constructed, and on each invoke passes
 * them to the handler's showSdkDialog, so the dialog can be shown later from a plain callback.
 */
package com.evtanix.yuqing.view.activity;

import com.evtanix.yuqing.bean.SdkDialogConfig;

import kotlin.jvm.functions.Function0;

public final class SdkDialogFunction implements Function0 {
    public final NativeMainActivity.SdkDialogHandler handler;
    public final SdkDialogConfig config;
    public final String firstValue;
    public final String secondValue;

    public SdkDialogFunction(NativeMainActivity.SdkDialogHandler sdkDialogHandler, SdkDialogConfig sdkDialogConfig, String firstValue, String secondValue) {
        this.handler = sdkDialogHandler;
        this.config = sdkDialogConfig;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object invoke() {
        // The fields are final, so every invoke repeats the call with the same four values.
        this.handler.showSdkDialog(this.config, this.firstValue, this.secondValue);
        return null;
    }
}
