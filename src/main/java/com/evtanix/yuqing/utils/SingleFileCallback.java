package com.evtanix.yuqing.utils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import f.b0.o;
import f.h0.c.l;
import f.z;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers only one selected item, as a one-element list. A cancel reports null.
 */
public final class SingleFileCallback implements OnResultCallbackListener<LocalMedia> {

    final l<List<? extends File>, z> callback;

    SingleFileCallback(l<? super List<? extends File>, z> callback) {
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
        LocalMedia media;

        // When result is null or no item is taken from it, the callback is not invoked at all,
        // unlike onCancel.
        if (result != null && (media = o.R(result)) != null) {
            l<List<? extends File>, z> action = callback;
            // Prefers the compressed copy over the real path.
            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getRealPath();
            List<File> files = new ArrayList<>();
            files.add(new File(path));

            if (action != null) {
                action.invoke(files);
            }
        }
    }
}
