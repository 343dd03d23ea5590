package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;

import f.h0.c.a;
import f.h0.c.l;
import f.h0.d.o;
import f.z;

import java.io.File;
import java.util.List;

/**
 * Same as the photo launcher, but for video and with no compress engine set.
 */
final class CameraVideoLauncher extends o implements a<z> {

    final Activity activity;
    final l<List<? extends File>, z> callback;

    @Override
    public z invoke() {
        launch();
        return z.a;
    }

    public final void launch() {
        PictureSelector.create((Context) activity).openCamera(SelectMimeType.ofVideo())
                .forResult(FilePicker.createSingleFileCallback(FilePicker.instance, callback));
    }

    CameraVideoLauncher(Activity activity, l<? super List<? extends File>, z> callback) {
        super(0);
        this.activity = activity;
        this.callback = (l<List<? extends File>, z>) (l) callback;
    }
}
