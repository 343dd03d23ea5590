package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;

import com.evtanix.yuqing.utils.media.GlideImageEngine;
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
 * Deferred action, run once storage and camera permissions are granted. It opens an image-only
 * gallery with up to maxCount picks.
 */
final class GalleryLauncher extends o implements a<z> {

    final Activity activity;
    final int maxCount;
    final l<List<? extends File>, z> callback;

    @Override
    public z invoke() {
        launch();
        return z.a;
    }

    public final void launch() {
        // The grid shows a camera entry, and the picks pass through ImageCompressor, so
        // FileListCallback may receive compressed paths.
        PictureSelector.create((Context) activity).openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(maxCount)
                .setImageEngine(GlideImageEngine.Companion.getInstance())
                .setCompressEngine(new ImageCompressor())
                .setSelectionMode(2).isPreviewImage(true).isDisplayCamera(true)
                .forResult(FilePicker.createFileListCallback(FilePicker.instance, callback));
    }

    GalleryLauncher(Activity activity, int maxCount, l<? super List<? extends File>, z> callback) {
        super(0);
        this.activity = activity;
        this.maxCount = maxCount;
        this.callback = (l<List<? extends File>, z>) (l) callback;
    }
}
