/*
 * A deferred action, run once permissions are granted, that opens the camera to record a video and
 * delivers it through SingleFileCallback as a one-element list, or delivers null on cancel.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.io.File;
import java.util.List;

final class CameraVideoLauncher extends Lambda<Unit> implements Function0<Unit> {

    final Activity activity;
    final Function1<List<? extends File>, Unit> callback;

    @Override
    public Unit invoke() {
        launch();
        return Unit.INSTANCE;
    }

    public final void launch() {
        // No compress engine is set here, unlike the photo launcher, and SingleFileCallback uses
        // only the first result.
        PictureSelector.create((Context) activity).openCamera(SelectMimeType.ofVideo())
                .forResult(FilePicker.createSingleFileCallback(FilePicker.instance, callback));
    }

    CameraVideoLauncher(Activity activity, Function1<? super List<? extends File>, Unit> callback) {
        super(0);
        this.activity = activity;
        this.callback = (Function1<List<? extends File>, Unit>) (Function1) callback;
    }
}
