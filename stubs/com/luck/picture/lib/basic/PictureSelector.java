// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves. The gallery is the stand-in picker
// screen over MediaStore (com.lcw.library.imagepicker's ImagePickerActivity), its chosen paths handed to the listener;
// no compression. The camera is a device: forResult answers as if the user closed it (onCancel).
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static int requests;
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel(context);
    }

    public SelectionModel openCamera(int mimeType) {
        return new SelectionModel(null);
    }

    public static final class SelectionModel {
        private final Context gallery;
        private int maxCount = 1;

        SelectionModel(Context gallery) {
            this.gallery = gallery;
        }

        public SelectionModel setMaxSelectNum(int max) {
            maxCount = max;
            return this;
        }

        /**
         * setImageEngine, setCompressEngine, setSelectionMode, isPreviewImage and isDisplayCamera
         * ignore their argument here, while the library applies them, so picked items never get a
         * compressPath.
         */
        public SelectionModel setImageEngine(ImageEngine engine) {
            return this;
        }

        public SelectionModel setCompressEngine(CompressFileEngine engine) {
            return this;
        }

        public SelectionModel setSelectionMode(int mode) {
            return this;
        }

        public SelectionModel isPreviewImage(boolean preview) {
            return this;
        }

        public SelectionModel isDisplayCamera(boolean display) {
            return this;
        }

        public void forResult(OnResultCallbackListener<LocalMedia> listener) {
            if (!(gallery instanceof ComponentActivity)) {
                listener.onCancel();
                return;
            }
            List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>();
            launcher.add(((ComponentActivity) gallery).getActivityResultRegistry().register("PictureSelector" + requests++,
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        launcher.get(0).unregister();
                        List<String> paths = result.getData() == null ? null
                                : result.getData().getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
                        if (result.getResultCode() != Activity.RESULT_OK || paths == null || paths.isEmpty()) {
                            listener.onCancel();
                            return;
                        }
                        ArrayList<LocalMedia> picked = new ArrayList<>();
                        for (String path : paths) {
                            picked.add(new LocalMedia(path));
                        }
                        listener.onResult(picked);
                    }));
            launcher.get(0).launch(new Intent(gallery, ImagePickerActivity.class).putExtra("maxCount", maxCount));
        }
    }
}
