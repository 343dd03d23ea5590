/*
 * A deferred action, run once storage and camera permissions are granted, that opens the
 * PictureSelector gallery for images. It caps the selection at maxCount, uses GlideImageEngine as
 * the image engine, applies compression, allows image preview and shows an in-gallery camera
 * entry. All chosen files return through FileListCallback, or null on cancel.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;

import com.evtanix.yuqing.utils.media.GlideImageEngine;
import com.evtanix.yuqing.utils.media.ImageCompressor;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.io.File;
import java.util.List;

final class GalleryLauncher extends Lambda<Unit> implements Function0<Unit> {

    final Activity activity;
    /**
     * The upper bound on selected images, taken from pickFiles' limit; the mask overload defaults
     * it to 1.
     */
    final int maxCount;
    final Function1<List<? extends File>, Unit> callback;

    @Override
    public Unit invoke() {
        launch();
        return Unit.INSTANCE;
    }

    public final void launch() {
        PictureSelector.create((Context) activity).openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(maxCount)
                .setImageEngine(GlideImageEngine.Companion.getInstance())
                .setCompressEngine(new ImageCompressor())
                .setSelectionMode(2).isPreviewImage(true).isDisplayCamera(true)
                .forResult(FilePicker.createFileListCallback(FilePicker.instance, callback));
    }

    GalleryLauncher(Activity activity, int maxCount, Function1<? super List<? extends File>, Unit> callback) {
        super(0);
        this.activity = activity;
        this.maxCount = maxCount;
        this.callback = (Function1<List<? extends File>, Unit>) (Function1) callback;
    }
}
