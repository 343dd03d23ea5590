/*
 * Adapts a PictureSelector result to the file-list callback when only one file matters: a cancel
 * yields null, and a result yields a one-element list holding the first item's file.
 */
package com.evtanix.yuqing.utils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SingleFileCallback implements OnResultCallbackListener<LocalMedia> {

    final Function1<List<? extends File>, Unit> callback;

    SingleFileCallback(Function1<? super List<? extends File>, Unit> callback) {
        this.callback = (Function1<List<? extends File>, Unit>) (Function1) callback;
    }

    @Override
    public void onCancel() {
        Function1<List<? extends File>, Unit> action = callback;
        if (action != null) {
            action.invoke(null);
        }
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        LocalMedia media;

        // A null or empty result does not call the callback at all, neither with a list nor with
        // null.
        if (result != null && (media = CollectionsKt.firstOrNull(result)) != null) {
            Function1<List<? extends File>, Unit> action = callback;
            // The compressed copy is preferred over the real path, as in FileListCallback.
            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getRealPath();
            List<File> files = new ArrayList<>();
            files.add(new File(path));

            if (action != null) {
                action.invoke(files);
            }
        }
    }
}
