package com.evtanix.yuqing.utils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import f.h0.c.l;
import f.z;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a PictureSelector selection into files. A cancel reports null; a null selection reports an
 * empty list.
 */
public final class FileListCallback implements OnResultCallbackListener<LocalMedia> {

    final l<List<? extends File>, z> callback;

    FileListCallback(l<? super List<? extends File>, z> callback) {
        this.callback = (l<List<? extends File>, z>) (l) callback;
    }

    @Override
    public void onCancel() {
        l<List<? extends File>, z> action = callback;
        if (action != null) {
            action.invoke(null);
        }
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        List<File> files = new ArrayList<>();

        for (LocalMedia media : result == null ? new ArrayList<LocalMedia>() : result) {
            // The compressed copy is preferred when one exists; otherwise the original real path
            // is used.
            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getRealPath();
            files.add(new File(path));
        }

        l<List<? extends File>, z> action = callback;
        if (action != null) {
            action.invoke(files);
        }
    }
}
