/*
 * Binds a NativeMainActivity to one UpdateDialog; invoke passes that dialog and its single
 * argument, cast to String, to onUpdateConfirm and returns null.
 */
package com.evtanix.yuqing.view.activity;

import com.evtanix.yuqing.view.dialog.UpdateDialog;

import kotlin.jvm.functions.Function1;

public final class UpdateDialogCallback implements Function1 {
    public final NativeMainActivity activity;
    public final UpdateDialog updateDialog;

    public UpdateDialogCallback(NativeMainActivity nativeMainActivity, UpdateDialog updateDialog) {
        this.activity = nativeMainActivity;
        this.updateDialog = updateDialog;
    }

    @Override
    public final Object invoke(Object value) {
        this.activity.onUpdateConfirm(this.updateDialog, (String) value);
        return null;
    }
}
