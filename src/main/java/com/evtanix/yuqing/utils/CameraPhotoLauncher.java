package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;

import com.evtanix.yuqing.utils.media.ImageCompressor;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;

import f.h0.c.a;
import f.h0.c.l;
import f.h0.d.o;
import f.z;

import java.io.File;
import java.util.List;

/**
 * Deferred action that opens the camera for one photo after permissions are granted. The result
 * goes through SingleFileCallback.
 */
final class CameraPhotoLauncher extends o implements a<z> {

    final Activity activity;
    final l<List<? extends File>, z> callback;

    @Override
    public z invoke() {
        launch();
        return z.a;
    }

    public final void launch() {
        // The compress engine is set, so the delivered path may be the compressed copy.
        PictureSelector.create((Context) activity).openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new ImageCompressor())
                .forResult(FilePicker.createSingleFileCallback(FilePicker.instance, callback));
    }

    CameraPhotoLauncher(Activity activity, l<? super List<? extends File>, z> callback) {
        super(0);
        this.activity = activity;
        this.callback = (l<List<? extends File>, z>) (l) callback;
    }
}
