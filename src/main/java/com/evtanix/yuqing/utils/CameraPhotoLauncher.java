/*
 * A deferred action, run once camera and storage permissions are granted, that opens the camera
 * for one photo. It compresses the photo with ImageCompressor and hands the file to the callback
 * through SingleFileCallback, or hands over null on cancel.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;

import com.evtanix.yuqing.utils.media.ImageCompressor;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.io.File;
import java.util.List;

final class CameraPhotoLauncher extends Lambda<Unit> implements Function0<Unit> {

    final Activity activity;
    final Function1<List<? extends File>, Unit> callback;

    @Override
    public Unit invoke() {
        launch();
        return Unit.INSTANCE;
    }

    public final void launch() {
        PictureSelector.create((Context) activity).openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new ImageCompressor())
                .forResult(FilePicker.createSingleFileCallback(FilePicker.instance, callback));
    }

    CameraPhotoLauncher(Activity activity, Function1<? super List<? extends File>, Unit> callback) {
        super(0);
        this.activity = activity;
        // The unchecked cast only changes the generic wildcard; the callback may be null, and
        // SingleFileCallback checks for that before calling it.
        this.callback = (Function1<List<? extends File>, Unit>) (Function1) callback;
    }
}
