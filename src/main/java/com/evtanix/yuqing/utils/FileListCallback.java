/*
 * Adapts a PictureSelector multi-select result to the app's file-list callback: a cancel yields
 * null, and a result yields one File for each selected item.
 */
package com.evtanix.yuqing.utils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileListCallback implements OnResultCallbackListener<LocalMedia> {

    final Function1<List<? extends File>, Unit> callback;

    FileListCallback(Function1<? super List<? extends File>, Unit> callback) {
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
        List<File> files = new ArrayList<>();

        // A null result is treated as empty, so the callback still fires with an empty list rather
        // than null.
        for (LocalMedia media : result == null ? new ArrayList<LocalMedia>() : result) {
            // The compressed copy is preferred; for example, one compressed photo and one
            // uncompressed photo give the compressed path and the real path respectively.
            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getRealPath();
            files.add(new File(path));
        }

        Function1<List<? extends File>, Unit> action = callback;
        if (action != null) {
            action.invoke(files);
        }
    }
}
